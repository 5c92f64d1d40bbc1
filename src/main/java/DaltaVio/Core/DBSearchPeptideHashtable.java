/*
 * Hashtable of DBSearchPeptide keys, each mapped to the placeholder Character '1', so only the key
 * set carries information. clone(Peptidome) rebuilds the table against another peptidome by
 * finding, for each key, the match with the same sequence, modifications, result file and query
 * there.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hash table used for uniquing DBSearchPeptide objects.
 */

public class DBSearchPeptideHashtable  extends Hashtable implements Serializable{

    public static final long serialVersionUID=-1138152247708376757L;

    /**
     * Constructor:
     */
    @SuppressWarnings("unchecked")
	public DBSearchPeptideHashtable() {
        super();
    }
    
    /**
     * Not supported; use clone(Peptidome) instead
     * @return null
     */
    public DBSearchPeptideHashtable clone () {

        return null;
    }

    /**
     * Builds a new table keyed by the matching peptide objects of the given peptidome, found
     * by sequence, modifications, result file and query.
     */
    public DBSearchPeptideHashtable clone (Peptidome _peptidome) {
    	
    	// A null peptidome yields null rather than an empty table.
    	if (_peptidome == null)
    		return null;
    	
        DBSearchPeptideHashtable    newHash     = new DBSearchPeptideHashtable();
        Enumeration             e           = keys();
        while (e.hasMoreElements()) {
            DBSearchPeptide dbSearchPeptide = (DBSearchPeptide) e.nextElement();
            // Each lookup step may fail; any null skips that key silently, so the result can hold
            // fewer keys than this table.
            NRPeptides nrPeptide = _peptidome.getNRPeptidesObj(dbSearchPeptide.getPeptide().getPepSeq());
            if (nrPeptide==null)
                continue;
            NRPepsPlusMods nrPepsPlusMods = nrPeptide.getNrPepsPlusModsObj(dbSearchPeptide.getPeptide().getPepMods());
            if (nrPepsPlusMods==null)
                continue;
            DBSearchQueries dbSearchQuery = nrPepsPlusMods.getDBSearchQuery(dbSearchPeptide.getDbSearchQuery().getResultFile(), dbSearchPeptide.getDbSearchQuery().getQuery());
            if (dbSearchQuery==null)
                continue;
            DBSearchPeptide dbOtherSearchPeptide = dbSearchQuery.getDbSearchPeptide(dbSearchPeptide.getPeptide().getPepSeq(),dbSearchPeptide.getPeptide().getPepMods());
            if (dbOtherSearchPeptide==null)
                continue;
            // Switching a legacy key to content hashing before put makes it hash by sequence,
            // query and result file rather than identity; the hashCode call fills its cache ahead
            // of insertion.
            if (dbOtherSearchPeptide.isLegacyHash()){
                dbOtherSearchPeptide.setNotLegacyHash();
                dbOtherSearchPeptide.hashCode();
            }
            // Keys equal under DBSearchPeptide.equals collapse into one, since put replaces an
            // equal key's value.
            newHash.put(dbOtherSearchPeptide, '1');
        }
        return newHash;
    }
}
