/*
 * Holds one peptide together with every database-search query (spectrum match) recorded for it,
 * and answers ranking questions over those queries. Each query contributes a score, an F value or
 * a probability. The metric string "PEP_FVAL_METRIC" picks the F value and "PEP_PROB_METRIC" the
 * probability; most methods fall back to the score for any other string. Queries are filtered by
 * group, replicate or result file and reduced to a per-charge best, an overall best or a maximum.
 * The sorting methods rank group, replicate, result-file or query names by descending value,
 * reaching the group and replicate headers through nrPeptide and its peptidome.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class NRPepsPlusMods implements Serializable {
	/**
	 * Calculated mass handed in by the constructors or setCalcMass; no method here derives it.
	 */
	public double 			calcMass;									//this is set during creation
	/**
	 * Raw list whose elements are cast to DBSearchQueries everywhere; it is the single source
	 * every lookup, count and ranking method iterates.
	 */
	public ArrayList		dbSearchQueriesArray;						//this is set during creation
	/**
	 * Every per-query value lookup passes this peptide, so it must be set before any scoring or
	 * ranking method or toString is called.
	 */
	public Peptide 			peptide;									//this is set during creation
	/**
	 * Needed only by the methods that enumerate groups, replicates or result files through
	 * getPeptidome(); the two-argument constructor leaves it null.
	 */
	public NRPeptides		nrPeptide;                                  //this is set during creation
	/**
	 * Transient, so it is excluded from the serialized form and is null after deserialization.
	 */
	private transient Enumeration	groupNRPeptidesEnumeration;
	public  int		  		count;
	/**
	 * Fixed so that serialized instances stay readable while the class shape stays compatible.
	 */
	public static final long	serialVersionUID = 2676514272860932035L;
	
	/**
	 * Initializing constructor
	 */
	public NRPepsPlusMods (NRPeptides _nrPep) {
		 		// The mass starts at 0.0 and the peptide at null, so setCalcMass and setPeptide
		 		// must follow before values are read.
		 		calcMass = 0.0;
		 		dbSearchQueriesArray = new ArrayList(10);
		 		peptide = null;
		 		nrPeptide = _nrPep;
		 		count = 0;
	}	
	
	/**
	 * Initializing constructor
	 * @param _mass
	 */
	public NRPepsPlusMods (double _mass, Peptide _pep) {
		 		// With nrPeptide null, the methods that reach the peptidome will fail until
		 		// setNrPeptide is called.
		 		calcMass = _mass;
		 		dbSearchQueriesArray = new ArrayList(10);
		 		peptide = _pep;
		 		nrPeptide = null;
		 		count = 0;
	}
	
	/**
	 * Initializing constructor
	 * @param _mass
	 * @param _nrPep
	 * @param _pep
	 */
	public NRPepsPlusMods (NRPeptides _nrPep, double _mass, Peptide _pep) {
		 		// count is not assigned here, so it keeps the Java default of 0.
		 		calcMass = _mass;
		 		dbSearchQueriesArray = new ArrayList(10);
		 		peptide = _pep;
		 		nrPeptide = _nrPep;
	}
	
	/**
	 * Initializing constructor
	 * @param _mass
	 * @param _seq
	 * @param _mods
	 */
	public NRPepsPlusMods (NRPeptides _nrPep, double _mass, String _seq, String _mods) {
		 		calcMass = _mass;
		 		dbSearchQueriesArray = new ArrayList(10);
		 		// The peptide is built from the sequence and modification strings rather than
		 		// passed in.
		 		peptide = new Peptide (_seq, _mods);		 		
		 		nrPeptide = _nrPep;
	}
	
	/**
	 * Return the total number of queries in this nrGroup
	 * @return													the number of queries
	 */
	public int getNumElements () {
	 	return ( dbSearchQueriesArray.size() );
	}
	
	/**
	 * Returns the live list itself, so additions or removals through it change this object's
	 * state.
	 */
	public ArrayList<DBSearchQueries> getDBSearchQueriesArray () {
		return (dbSearchQueriesArray);
	}
	
	/**
	 * Return the iterator for all the queries
	 * @return iterator for all the queries
	 */
	public Iterator getDBSearchQueryIterator () {
		// Each ranking and counting method walks the list in insertion order through this
		// iterator, which decides which query wins a tie.
		return ( dbSearchQueriesArray.iterator() );
	}
	
	/**
	 * Keeps, for each charge, the query with the highest chosen metric. The current holder's value
	 * is re-read from the table on every step instead of being cached. For example, charge-2
	 * queries valued 5 then 8 and a charge-3 query valued 4 give {2 → the 8 query, 3 → the 4
	 * query}. Because the comparison is strict, the earlier query keeps its slot on a tie. An
	 * empty list, or one where every query is excluded, yields an empty table.
	 */
	public Hashtable<Integer, DBSearchQueries> getTopDBSearchQueriesByCharge (String _strMetric, String _sSearchEngine, Hashtable<DBSearchPeptide, Object> _excludeList) {
		Hashtable<Integer, DBSearchQueries> htQueriesByCharge = new Hashtable<Integer, DBSearchQueries>();
	 	DBSearchQueries		curdbSearchQuery;
	 	Iterator			i;
	 	double				dblCurTopValue;
	 	double				dblTopValue;
	 	DBSearchPeptide		dbSearchPeptide;
	 	
		i = getDBSearchQueryIterator();
		dblTopValue = Double.NEGATIVE_INFINITY;

		while (i.hasNext()) {
			curdbSearchQuery = (DBSearchQueries) i.next();
			// The exclude list is keyed by the per-peptide match object, not by the query, so the
			// match must be looked up before filtering.
			dbSearchPeptide = curdbSearchQuery.getDBSearchPeptide(this.getPeptide());
			if ((_excludeList != null) && (_excludeList.containsKey(dbSearchPeptide))) {
				continue;
			}
			
			if (_strMetric.equals("PEP_FVAL_METRIC")) {
				dblCurTopValue = curdbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				// A charge not yet in the table compares against negative infinity, so any real
				// value claims the slot.
				if (htQueriesByCharge.containsKey(curdbSearchQuery.getCharge()))
					dblTopValue = htQueriesByCharge.get(curdbSearchQuery.getCharge()).getFval(this.getPeptide(), _sSearchEngine);
				else
					dblTopValue = Double.NEGATIVE_INFINITY;
			} else if (_strMetric.equals("PEP_PROB_METRIC")) {
				dblCurTopValue = curdbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				if (htQueriesByCharge.containsKey(curdbSearchQuery.getCharge()))
					dblTopValue = htQueriesByCharge.get(curdbSearchQuery.getCharge()).getProb(this.getPeptide(), _sSearchEngine);
				else
					dblTopValue = Double.NEGATIVE_INFINITY;
			} else {
				dblCurTopValue = curdbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);
				if (htQueriesByCharge.containsKey(curdbSearchQuery.getCharge()))
					dblTopValue = htQueriesByCharge.get(curdbSearchQuery.getCharge()).getScore(this.getPeptide(), _sSearchEngine);
				else
					dblTopValue = Double.NEGATIVE_INFINITY;
			}
			
			// Only a strictly larger value replaces the stored query.
			if (dblCurTopValue > dblTopValue) 
				htQueriesByCharge.put(curdbSearchQuery.getCharge(), curdbSearchQuery);
			
		} //end of while

		return ( htQueriesByCharge );
	}

	/**
	 * Same best-query search as getTopDBSearchQueries1, but it skips queries whose match for this
	 * peptide is a key of the exclude list. It returns null when the list is empty or every query
	 * is excluded.
	 */
	public DBSearchQueries getTopDBSearchQueries3 (String _strMetric, String _sSearchEngine, Hashtable<DBSearchPeptide, Object> _excludeList) {
	 	DBSearchQueries		topdbSearchQuery;
	 	DBSearchQueries		curdbSearchQuery;
	 	Iterator			i;
	 	double				dblCurTopValue;
	 	double				dblTopValue;
	 	DBSearchPeptide		dbSearchPeptide;
	 	
		i = getDBSearchQueryIterator();
		dblTopValue = Double.NEGATIVE_INFINITY;
		topdbSearchQuery = null;

		while (i.hasNext()) {
			curdbSearchQuery = (DBSearchQueries) i.next();
			dbSearchPeptide = curdbSearchQuery.getDBSearchPeptide(this.getPeptide());
			if ((_excludeList != null) && (_excludeList.containsKey(dbSearchPeptide))) {
				continue;
			}
			if (_strMetric.equals("PEP_FVAL_METRIC"))
				dblCurTopValue = curdbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
			else if (_strMetric.equals("PEP_PROB_METRIC"))
				dblCurTopValue = curdbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
			else
				dblCurTopValue = curdbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);

			// Strict comparison, so the first query with the highest value wins ties.
			if (dblCurTopValue > dblTopValue) {
				dblTopValue = dblCurTopValue;
				topdbSearchQuery = curdbSearchQuery;
			}
		} //end of while

		return ( topdbSearchQuery );
	}

	/**
	 * Returns the query with the highest chosen metric over all queries, or null when the list is
	 * empty; the callers below dereference the result, so they require at least one query.
	 */
	public DBSearchQueries getTopDBSearchQueries1 (String _strMetric, String _sSearchEngine) {
	 	DBSearchQueries		topdbSearchQuery;
	 	DBSearchQueries		curdbSearchQuery;
	 	Iterator			i;
	 	double				dblCurTopValue;
	 	double				dblTopValue;
	 	
		i = getDBSearchQueryIterator();
		dblTopValue = Double.NEGATIVE_INFINITY;
		topdbSearchQuery = null;

		while (i.hasNext()) {
			curdbSearchQuery = (DBSearchQueries) i.next();
			if (_strMetric.equals("PEP_FVAL_METRIC"))
				dblCurTopValue = curdbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
			else if (_strMetric.equals("PEP_PROB_METRIC"))
				dblCurTopValue = curdbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
			else
				dblCurTopValue = curdbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);

			if (dblCurTopValue > dblTopValue) {
				dblTopValue = dblCurTopValue;
				topdbSearchQuery = curdbSearchQuery;
			}
		} //end of while

		return ( topdbSearchQuery );
	}
	
	/**
	 * The query is chosen by score and its score delta is returned, so the delta belongs to the
	 * best-scoring query, not to the largest delta.
	 */
	public double getTopScoreDelta (String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1("PEP_SCORE_METRIC", _sSearchEngine);
		return ( dbSearchQuery.getScoreDelta(this.getPeptide(), _sSearchEngine) );
	}
	
	/**
	 * Precondition for this and the next two methods: the list holds at least one query.
	 */
	public double getTopScore (String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1("PEP_SCORE_METRIC", _sSearchEngine);
		return ( dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine) );
	}
	
	public double getTopFval (String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1("PEP_FVAL_METRIC", _sSearchEngine);
		return ( dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine) );
	}
	
	public double getTopProb (String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1("PEP_PROB_METRIC", _sSearchEngine);
		return ( dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine) );
	}
	
	public double getScore (String _rFile, String _strQueryId, String _sSearchEngine) {
		DBSearchQueries dbSearchQuery;
		// getDBSearchQuery returns null for an unknown file and query pair, so this and the next
		// two methods require that the pair exists.
		dbSearchQuery = this.getDBSearchQuery(_rFile, _strQueryId);
		return (dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine));
	}
	
	public double getFval (String _rFile, String _strQueryId, String _sSearchEngine) {
		DBSearchQueries dbSearchQuery;
		dbSearchQuery = this.getDBSearchQuery(_rFile, _strQueryId);
		return (dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine));
	}
	
	public double getProb (String _rFile, String _strQueryId, String _sSearchEngine) {
		DBSearchQueries dbSearchQuery;
		dbSearchQuery = this.getDBSearchQuery(_rFile, _strQueryId);
		return (dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine));
	}
	
	/**
	 * This and the next two methods pick the best query by the given metric and return one
	 * attribute of it.
	 */
	public String getTopQuery (String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1(_strMetric, _sSearchEngine);
		return ( dbSearchQuery.getQuery() );
	}
	
	public String getTopGroupName (String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1(_strMetric, _sSearchEngine);
		return ( dbSearchQuery.getGroupHeader().getGroupName() );
	}
	
	public String getTopResultFile (String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries1(_strMetric, _sSearchEngine);
		return ( dbSearchQuery.getDBSearchHeader().getResultFile() );
	}
	
	/**
	 * Return the _calcMass for this peptide group
	 * @return
	 */
	public double getCalcMass ( ) {
		return (calcMass);
	}
	
	/**
	 * Same as getTopDBSearchQueries1 restricted to one group name; it returns null when no query
	 * belongs to the group.
	 */
	public DBSearchQueries getTopDBSearchQueries2 (String _strGroup, String _strMetric, String _sSearchEngine) {
	 	DBSearchQueries		topdbSearchQuery;
	 	DBSearchQueries		curdbSearchQuery;
	 	Iterator			i;
	 	double				dblCurTopValue;
	 	double				dblTopValue;
	 	
		i = getDBSearchQueryIterator();
		dblTopValue = Double.NEGATIVE_INFINITY;
		topdbSearchQuery = null;

		while (i.hasNext()) {
			curdbSearchQuery = (DBSearchQueries) i.next();
			// Groups are matched by name through each query's group header.
			if (curdbSearchQuery.getGroupHeader().getGroupName().equals(_strGroup)) {
				if (_strMetric.equals("PEP_FVAL_METRIC"))
					dblCurTopValue = curdbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_PROB_METRIC"))
					dblCurTopValue = curdbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				else
					dblCurTopValue = curdbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);
	
				if (dblCurTopValue > dblTopValue) {
					dblTopValue = dblCurTopValue;
					topdbSearchQuery = curdbSearchQuery;
				}
			} //end of if
		} //end of while

		return ( topdbSearchQuery );
	}
	
	public double getTopScore (String _strGroupName, String _sSearchEngine) {
		return (getTopValueByGroup (_strGroupName, "PEP_SCORE_METRIC", _sSearchEngine));
	}
	
	public double getTopFval (String _strGroupName, String _sSearchEngine) {
		return (getTopValueByGroup (_strGroupName, "PEP_FVAL_METRIC", _sSearchEngine));
	}
	
	public double getTopProb (String _strGroupName, String _sSearchEngine) {
		return (getTopValueByGroup (_strGroupName, "PEP_PROB_METRIC", _sSearchEngine));
	}
	
	public String getDBSearchPeptideMiscParam (String _strGroupName, String _strParamName, String _sSearchEngine) {
		// The query is always chosen by score within the group, whatever parameter is asked for.
		DBSearchQueries	dbSearchQueries = this.getTopDBSearchQueries2 (_strGroupName, "PEP_SCORE_METRIC", _sSearchEngine);
		return ( dbSearchQueries.getDBSearchPeptideMiscParam(this.getPeptide(), _strParamName) );
	}
	
	public String getTopQuery (String _strGroupName, String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries2(_strGroupName, _strMetric, _sSearchEngine);
		return ( dbSearchQuery.getQuery() );
	}
	
	public String getTopGroupName (String _strGroupName, String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries2(_strGroupName, _strMetric, _sSearchEngine);
		return ( dbSearchQuery.getGroupHeader().getGroupName() );
	}
	
	public String getTopResultFile (String _strGroupName, String _strMetric, String _sSearchEngine) {
		DBSearchQueries		dbSearchQuery;
		dbSearchQuery =  this.getTopDBSearchQueries2(_strGroupName, _strMetric, _sSearchEngine);
		return ( dbSearchQuery.getDBSearchHeader().getResultFile() );
	}
	
	@SuppressWarnings("unchecked")
	public double getTopValueByGroup (String _groupName, String _strMetric, String _sSearchEngine) {
		Iterator		i;
		DBSearchQueries	dbSearchQuery;
		double			dMaxVal;
		double			dVal;
	 	
		// Returns the maximum value over the queries of one group, not the query itself;
		// getGroupsSortedByTopValue calls it repeatedly.
		i = getDBSearchQueryIterator();
		// NEGATIVE_INFINITY is the starting bound. If no query is in the group, this value is
		// returned.
		dMaxVal = Double.NEGATIVE_INFINITY;
		
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if (dbSearchQuery.getGroupHeader().getGroupName().equals(_groupName)) {
				if (_strMetric.equals("PEP_FVAL_METRIC"))
					dVal = dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_PROB_METRIC"))
					dVal = dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				else
					dVal = dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);
				
				// Ties are irrelevant here since only the value is kept.
				if (dVal > dMaxVal)
					dMaxVal = dVal;
			}
		}
		
		return (dMaxVal);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getGroupsSortedByTopValue (String _strMetric, String _sSearchEngine) {
		ArrayList		alFinal;
		ArrayList		alScores;
		double			dblValue;
		Enumeration 	e;
		Iterator		i;
		String			strGroup;
		Hashtable		htMarked;
		boolean			blnFound;
		
		alFinal = new ArrayList();
		alScores = new ArrayList();
		// First pass gathers one top value per group key of the peptidome, so duplicates stay in
		// the list. A group with no query adds negative infinity.
		e = getNrPeptide().getPeptidome().getGroupHash().keys();
		while (e.hasMoreElements() ) {
			strGroup = (String ) e.nextElement();
			dblValue = getTopValueByGroup (strGroup, _strMetric, _sSearchEngine);
			alScores.add (Double.valueOf(dblValue));
		}
		
		// Sorted descending; each value is then matched back to the groups that produce it.
		Collections.sort(alScores, Collections.reverseOrder());
		htMarked = new Hashtable();
		i = alScores.iterator();
		while ( i.hasNext() ) {
			dblValue = ((Double) i.next()).doubleValue();
			// For each sorted value the group keys are walked again and getTopValueByGroup is
			// recomputed, so the cost grows with groups squared times queries. Groups tying on a
			// value come out in the Hashtable's enumeration order.
			e = getNrPeptide().getPeptidome().getGroupHash().keys();
			while (e.hasMoreElements() ) {
				strGroup = (String ) e.nextElement();
				
				// Marking keeps a group from being added twice. For example, two groups both at
				// 7.0 put [7.0, 7.0] in the sorted list; the first 7.0 adds both and the second
				// finds both marked.
				if (htMarked.containsKey(strGroup))
					continue;

				blnFound = false;
				// Only the three named metrics can set the flag, so any other metric string
				// produces an empty list even though getTopValueByGroup would rank by score.
				if (_strMetric.equals("PEP_FVAL_METRIC")) {
					if (dblValue == this.getTopValueByGroup(strGroup, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_PROB_METRIC")) {
					if (dblValue == this.getTopValueByGroup(strGroup, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_SCORE_METRIC")) {
					if (dblValue == this.getTopValueByGroup(strGroup, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				}
				
				// Exact double equality works because the same computation yields the stored
				// value; negative infinity also equals itself, so groups with no query end up
				// last.
				if (blnFound) {
					alFinal.add(strGroup);
					htMarked.put(strGroup, "1");
				}
			}
		}

		return (alFinal);
	}
	
	@SuppressWarnings("unchecked")
	public double getTopValueByReplicate (String _groupName, String _repName, String _strMetric, String _sSearchEngine) {
		Iterator		i;
		DBSearchQueries	dbSearchQuery;
		double			dMaxVal;
		double			dVal;
	 	
		i = getDBSearchQueryIterator();
		// Same starting bound as getTopValueByGroup. With no matching query, the result is
		// Double.NEGATIVE_INFINITY.
		dMaxVal = Double.NEGATIVE_INFINITY;
		
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if (dbSearchQuery.getGroupHeader().getGroupName().equals(_groupName) 
					&& 
				dbSearchQuery.getReplicateHeader().getReplicateName().equals(_repName)) {
				if (_strMetric.equals("PEP_FVAL_METRIC"))
					dVal = dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_PROB_METRIC"))
					dVal = dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				else
					dVal = dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);

				if (dVal > dMaxVal)
					dMaxVal = dVal;
			}
		}
		
		return (dMaxVal);
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getReplicatesSortedByTopValue (String _strGroup, String _strMetric, String _sSearchEngine) {
		ArrayList			alFinal;
		ArrayList			alScores;
		double				dblValue;
		ReplicateHeader		repHeader;
		Iterator			i1;
		Iterator			i2;
		String				strRepName;
		Hashtable			htMarked;
		boolean				blnFound;
		GroupHeader			groupHeader;
		
		alFinal = new ArrayList();
		alScores = new ArrayList();
		// The replicates come from the group header in the peptidome, so nrPeptide must be set and
		// the group must exist there.
		groupHeader = getNrPeptide().getPeptidome().getGroupHeader(_strGroup);
		i1 = groupHeader.getReplicateIterator();
		while ( i1.hasNext() ) {
			repHeader = (ReplicateHeader) i1.next();
			strRepName = repHeader.getReplicateName();
			
			// A replicate with no query for this peptide scores negative infinity and is listed
			// last.
			dblValue = getTopValueByReplicate (_strGroup, strRepName, _strMetric, _sSearchEngine);
			alScores.add (Double.valueOf(dblValue));
		}
		
		Collections.sort(alScores, Collections.reverseOrder());
		htMarked = new Hashtable();
		i2 = alScores.iterator();
		while ( i2.hasNext() ) {
			dblValue = ((Double) i2.next()).doubleValue();
			// The replicate iterator is restarted for every sorted value; replicates already
			// placed are skipped by name.
			i1 = groupHeader.getReplicateIterator();
			while ( i1.hasNext() ) {
				repHeader = (ReplicateHeader) i1.next();
				strRepName = repHeader.getReplicateName();

				if (htMarked.containsKey(strRepName))
					continue;
				
				blnFound = false;
				if (_strMetric.equals("PEP_FVAL_METRIC")) {
					if (dblValue == this.getTopValueByReplicate(_strGroup, strRepName, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_PROB_METRIC")) {
					// As with groups, a metric outside the three names never sets the flag, so the
					// list comes back empty.
					if (dblValue == this.getTopValueByReplicate(_strGroup, strRepName, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_SCORE_METRIC")) {
					if (dblValue == this.getTopValueByReplicate(_strGroup, strRepName, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				}
				
				if (blnFound) {
					alFinal.add(strRepName);
					htMarked.put(strRepName, "1");
				}
				
			}
		}
		return (alFinal);
	}
	
	@SuppressWarnings("unchecked")
	public double getTopValueByDBSearch (String _groupName, String _repName, String _rFile, String _strMetric, String _sSearchEngine) {
		Iterator		i;
		DBSearchQueries	dbSearchQuery;
		double			dMaxVal;
		double			dVal;
	 	
		i = getDBSearchQueryIterator();
		// Same starting bound as getTopValueByGroup. With no matching query, the result is
		// Double.NEGATIVE_INFINITY.
		dMaxVal = Double.NEGATIVE_INFINITY;
		
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if (dbSearchQuery.getGroupHeader().getGroupName().equals(_groupName) 
					&& 
				dbSearchQuery.getReplicateHeader().getReplicateName().equals(_repName)
					&&
				dbSearchQuery.getDBSearchHeader().getResultFile().equals(_rFile)) {
				if (_strMetric.equals("PEP_FVAL_METRIC"))
					dVal = dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_PROB_METRIC"))
					dVal = dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				else
					dVal = dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);

				if (dVal > dMaxVal)
					dMaxVal = dVal;
			}
		}
		
		return (dMaxVal);
	}
	
	/**
	 * Shared metric lookup for getDBSearchsSortedByTopValue; unlike the inline lookups elsewhere,
	 * it has no score fallback.
	 */
	private double getValue (DBSearchQueries _dbSearchQuery, String _strMetric, String _sSearchEngine) {
		if (_strMetric.equals("PEP_FVAL_METRIC"))
			return ( _dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine) );
		else if (_strMetric.equals("PEP_PROB_METRIC"))
			return ( _dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine) );
		else if (_strMetric.equals("PEP_SCORE_METRIC"))
			return ( _dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine) );
		
		// Any other metric string gives -1 for every query, so all queries tie.
		return ( -1 );
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getDBSearchsSortedByTopValue (String _strMetric, String _sSearchEngine) {
		ArrayList		alFinal;
		ArrayList		alScores;
		double			dblValue;
		Iterator		i1;
		Iterator		i2;
		DBSearchQueries	dbSearchQuery;
		Hashtable		htMarked;
		boolean			blnFound;
		
		alFinal = new ArrayList();
		alScores = new ArrayList();
		i1 = getDBSearchQueryIterator();
		while ( i1.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i1.next();
			// values are rounded to two decimals before comparing
			dblValue = Math.round(100*getValue(dbSearchQuery, _strMetric, _sSearchEngine)) / 100.0;
			// Only distinct rounded values are kept, so the example above stores [3.46, 1.2] and
			// each value is matched once against every query.
			if (!alScores.contains(dblValue))
				alScores.add (Double.valueOf(dblValue));
		}
		
		Collections.sort(alScores, Collections.reverseOrder());
		htMarked = new Hashtable();
		i2 = alScores.iterator();
		while ( i2.hasNext() ) {
			dblValue = ((Double) i2.next()).doubleValue();
			i1 = getDBSearchQueryIterator();
			while ( i1.hasNext() ) {
				dbSearchQuery = (DBSearchQueries) i1.next();
				// Queries are identified by result file plus query, so two entries sharing that
				// pair contribute only the first one found.
				if (htMarked.containsKey(dbSearchQuery.getResultFile()+":"+dbSearchQuery.getQuery()))
					continue;

				blnFound = false;
				// The value is rounded again in exactly the same way, so equality with the stored
				// rounded value is reliable.
				if (dblValue == Math.round(100*getValue(dbSearchQuery, _strMetric, _sSearchEngine)) / 100.0) {
					blnFound = true;
				}						
				
				if (blnFound) {
					alFinal.add(dbSearchQuery);
					htMarked.put(dbSearchQuery.getResultFile()+":"+dbSearchQuery.getQuery(), "1");
				}
				
			}
		}

		return (alFinal);
	}

	@SuppressWarnings("unchecked")
	public ArrayList getDBSearchsSortedByTopValue (String _strGroup, String _repName, String _strMetric, String _sSearchEngine) {
		ArrayList			alFinal;
		ArrayList			alScores;
		double				dblValue;
		DBSearchHeader		dbSearchHeader;
		Iterator			i1;
		Iterator			i2;
		String				strRFile;
		Hashtable			htMarked;
		boolean				blnFound;
		ReplicateHeader		repHeader;
		
		alFinal = new ArrayList();
		alScores = new ArrayList();
		// Reaches the replicate through the peptidome's group header, so both the group and the
		// replicate must exist there.
		repHeader = getNrPeptide().getPeptidome().getGroupHeader(_strGroup).getReplicateHeader(_repName);
		i1 = repHeader.getDBSearchIterator();
		while ( i1.hasNext() ) {
			dbSearchHeader = (DBSearchHeader) i1.next();
			strRFile = dbSearchHeader.getResultFile();
			
			// Each file's value is the maximum over this peptide's queries in that group,
			// replicate and file; a file with none gets negative infinity.
			dblValue = getTopValueByDBSearch(_strGroup, _repName, strRFile, _strMetric, _sSearchEngine);
			alScores.add (Double.valueOf(dblValue));
		}
		
		Collections.sort(alScores, Collections.reverseOrder());
		htMarked = new Hashtable();
		i2 = alScores.iterator();
		while ( i2.hasNext() ) {
			dblValue = ((Double) i2.next()).doubleValue();
			i1 = repHeader.getDBSearchIterator();
			while ( i1.hasNext() ) {
				dbSearchHeader = (DBSearchHeader) i1.next();
				strRFile = dbSearchHeader.getResultFile();

				// Files already placed are skipped by name so that tied values do not list them
				// twice.
				if (htMarked.containsKey(strRFile))
					continue;
				
				blnFound = false;
				if (_strMetric.equals("PEP_FVAL_METRIC")) {
					if (dblValue == this.getTopValueByDBSearch(_strGroup, _repName, strRFile, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_PROB_METRIC")) {
					if (dblValue == this.getTopValueByDBSearch(_strGroup, _repName, strRFile, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				} else if (_strMetric.equals("PEP_SCORE_METRIC")) {
					if (dblValue == this.getTopValueByDBSearch(_strGroup, _repName, strRFile, _strMetric, _sSearchEngine)) {
						blnFound = true;
					}						
				}
				
				if (blnFound) {
					alFinal.add(strRFile);
					htMarked.put(strRFile, "1");
				}
			}
		}

		return (alFinal);
	}

	@SuppressWarnings("unchecked")
	public ArrayList getDBSearchQueriesSortedByTopValue (String _strGroup, String _repName, String _rFile, String _strMetric, String _sSearchEngine) {
		ArrayList			alFinal;
		ArrayList			alScores;
		double				dblValue;
		DBSearchQueries		dbSearchQuery;
		Iterator			i1;
		Iterator			i2;
		Hashtable			htMarked;
		boolean				blnFound;
		String				strQuery;
		
		alFinal = new ArrayList();
		alScores = new ArrayList();
		i1 = getDBSearchQueryIterator();
		while ( i1.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i1.next();
			if (dbSearchQuery.getGroupHeader().getGroupName().equals(_strGroup) 
					&& 
					dbSearchQuery.getReplicateHeader().getReplicateName().equals(_repName) 
					&& 
					dbSearchQuery.getDBSearchHeader().getResultFile().equals(_rFile)) {
				// -1 is the value stored when the metric is not one of the three names; no query
				// can then match in the second pass, so the list comes back empty.
				dblValue = -1;
				if (_strMetric.equals("PEP_FVAL_METRIC"))
					dblValue = dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_PROB_METRIC"))
					dblValue = dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine);
				else if (_strMetric.equals("PEP_SCORE_METRIC"))
					dblValue = dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine);
				
				// Every matching query adds its value, duplicates included; the marking below
				// keeps each query string from appearing twice.
				alScores.add (Double.valueOf(dblValue));
			}
		}
		
		Collections.sort(alScores, Collections.reverseOrder());
		htMarked = new Hashtable();
		i2 = alScores.iterator();
		while ( i2.hasNext() ) {
			dblValue = ((Double) i2.next()).doubleValue();
			i1 = getDBSearchQueryIterator();
			while ( i1.hasNext() ) {
				dbSearchQuery = (DBSearchQueries) i1.next();
				if (dbSearchQuery.getGroupHeader().getGroupName().equals(_strGroup) 
						&& 
						dbSearchQuery.getReplicateHeader().getReplicateName().equals(_repName) 
						&& 
						dbSearchQuery.getDBSearchHeader().getResultFile().equals(_rFile)) {
					strQuery = dbSearchQuery.getQuery();
					// Marking is by query string alone, which is unique only within the one result
					// file being filtered.
					if (htMarked.containsKey(strQuery))
						continue;

					blnFound = false;
					if (_strMetric.equals("PEP_FVAL_METRIC")) {
						// Each query's value is re-read and compared exactly with the sorted value
						// taken from the same source.
						if (dblValue == dbSearchQuery.getFval(this.getPeptide(), _sSearchEngine)) {
							blnFound = true;
						}						
					} else if (_strMetric.equals("PEP_PROB_METRIC")) {
						if (dblValue == dbSearchQuery.getProb(this.getPeptide(), _sSearchEngine)) {
							blnFound = true;
						}						
					} else if (_strMetric.equals("PEP_SCORE_METRIC")) {
						if (dblValue == dbSearchQuery.getScore(this.getPeptide(), _sSearchEngine)) {
							blnFound = true;
						}						
					}
					
					if (blnFound) {
						alFinal.add(strQuery);
						htMarked.put(strQuery, "1");
					}
				}
			}
		}

		return (alFinal);
	}
	
	/**
	 * Return the number of spectra corresponding to this peptide
	 */
	public int getTotalSpectra ( ) {
		// Each list entry counts as one spectrum, so this equals getNumElements.
		return ( dbSearchQueriesArray.size() );
	}
	
	/**
	 * Counts the queries whose group name matches; an unknown group gives 0.
	 */
	public int getTotalSpectra (String _strGroupName) {
		DBSearchQueries		curDBSearchQuery;
		Iterator			i;
		int					iTotalSpectra;
		
		iTotalSpectra = 0;
		i = getDBSearchQueryIterator();
		while ( i.hasNext() ) {
			curDBSearchQuery = (DBSearchQueries) i.next();
			if (curDBSearchQuery.getGroupHeader().getGroupName().equals(_strGroupName))
				iTotalSpectra ++;
		}
		return ( iTotalSpectra );
	}
	
	public int getTotalSpectra (String _strGroupName, String _strRepName) {
		DBSearchQueries		curDBSearchQuery;
		Iterator			i;
		int					iTotalSpectra;
		
		iTotalSpectra = 0;
		i = getDBSearchQueryIterator();
		while ( i.hasNext() ) {
			curDBSearchQuery = (DBSearchQueries) i.next();
			// Both the group name and the replicate name must match for a query to count.
			if (curDBSearchQuery.getGroupHeader().getGroupName().equals(_strGroupName)
					&& 
				curDBSearchQuery.getReplicateHeader().getReplicateName().equals(_strRepName))
				iTotalSpectra ++;
		}
		return ( iTotalSpectra );
	}
	
	/**
	 * @param groupName
	 * @return true if this peptide belongs to the group indicated
	 */
	public boolean inGroup (String groupName) {
		DBSearchQueries dbSearchQuery;
		Iterator 		i;
		
		// Stops at the first matching query; an empty list gives false.
		i = getDBSearchQueryIterator();
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if (dbSearchQuery.getGroupHeader().getGroupName().equals(groupName))
				return ( true );
		}
		
		return ( false );
	}
	
	/**
	 * @param replicateName
	 * @return true if this peptide belongs to the replicate indicated
	 */
	public boolean inReplicate (String replicateName) {
		DBSearchQueries dbSearchQuery;
		Iterator 		i;
		
		// Only replicate names are compared, so a replicate of that name in any group counts.
		i = getDBSearchQueryIterator();
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if (dbSearchQuery.getReplicateHeader().getReplicateName().equals(replicateName))
				return ( true );
		}
		
		return ( false );
	}
	
	/**
	 * Return the DBSearchQueries object corresponding to a specific resultFile and query from this peptide
	 * @param _rFile
	 * @param _strQuery
	 * @return
	 */
	public DBSearchQueries getDBSearchQuery (String _rFile, String _strQuery) {
		DBSearchQueries 	dbSearchQuery = null;
		Iterator			i;
		
		// Linear scan; null entries are skipped, and the first query matching both the query id
		// and the result file is returned.
		i = this.dbSearchQueriesArray.iterator();
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if ( dbSearchQuery != null ) {
				if (dbSearchQuery.getQuery().equals(_strQuery) && dbSearchQuery.getResultFile().equals(_rFile))
					return (dbSearchQuery);
			}
		}

		return (null);
	}
	
	public DBSearchQueries getDBSearchQuery (GroupHeader _groupHeader, ReplicateHeader _replicateHeader, DBSearchHeader _dbSearchHeader, String _qry, String _rFile) {
		DBSearchQueries 	dbSearchQuery = null;
		Iterator			i;
		
		// The header arguments are used only when no match is found, to build the returned object.
		i = this.dbSearchQueriesArray.iterator();
		while ( i.hasNext() ) {
			dbSearchQuery = (DBSearchQueries) i.next();
			if ( dbSearchQuery != null ) {
				if (dbSearchQuery.getQuery().equals(_qry) && dbSearchQuery.getResultFile().equals(_rFile))
					return (dbSearchQuery);
			}
		}

		// not found: a new object is returned without being added to this peptide
		dbSearchQuery = new DBSearchQueries (_groupHeader, _replicateHeader, _dbSearchHeader, _qry, _rFile);
		return (dbSearchQuery);
	}
	
	/**
	 * Add the new DBSearchQueries object to this peptide
	 * @param _dbSearchQuery
	 */
	public void addDBSearchQuery (DBSearchQueries _dbSearchQuery) {
		// The membership test uses equals, so an equal query is not added a second time.
		if (!dbSearchQueriesArray.contains(_dbSearchQuery))
			dbSearchQueriesArray.add(_dbSearchQuery);
	}
	
	/**
	 * Delete the DBSearchQueries object from this peptide
	 * @param _dbSearchQuery
	 */
	public void removeDBSearchQuery (DBSearchQueries _dbSearchQuery) {
		// Only the first equal element is removed; a query that is absent leaves the list
		// unchanged.
		if (dbSearchQueriesArray.contains(_dbSearchQuery))
			dbSearchQueriesArray.remove(_dbSearchQuery);
	}
	
	/**
	 * The number of groups is not tracked here; always returns 0
	 * @return													0
	 */
	public int getNumGroups () {
		return (0);
	}
	
	/**
	 * Return the peptide corresponding to this peptide group
	 * @return													the peptide
	 */
	public Peptide getPeptide () {
		return (peptide);
	}
	
	/**
	 * Return the nr peptide object corresponding to this peptide
	 * @return													the nr peptide
	 */
	public NRPeptides getNrPeptide () {
		return (nrPeptide);
	}
	
	/**
	 * Set _calcMass this peptide group object
	 */
	public void setCalcMass (double _mass) {
		calcMass = _mass;
	}
	
	/**
	 * Set _peptide this peptide group object
	 * @param _pep
	 */
	public void setPeptide (Peptide _pep) {
		peptide = _pep;
	}
	
	/**
	 * Set _nrPep this peptide group object
	 */
	public void setNrPeptide (NRPeptides _nrPep) {
		nrPeptide = _nrPep;
	}
	
	@Override
	public String toString () {
		// Delegates to the peptide, so it requires a peptide to be set; the first constructor
		// leaves it null.
		return peptide.toString();
	}
	
}
