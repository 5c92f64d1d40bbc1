/*
 * Holds a set of peptide sequences in three nested Hashtables keyed by each sequence's first three
 * characters, then its first six, then the full sequence, and counts how many distinct sequences
 * it holds. addPeptide and removePeptide walk the same path and leave the tables they reached in
 * htSecondLevel and htThirdLevel, which the size methods report. After initEnumeration,
 * nextElement works as a cursor that yields stored sequences whose three- and six-character
 * prefixes both occur in a given sequence.
 */
package DaltaVio.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class PeptideIndex {
	private int	KEY_SIZE = 3;
	
    private Hashtable	htFirstLevel = new Hashtable();
    private transient Enumeration	eFirstLevel = null;
    private String	sFirstLevelKey = null;

    private Hashtable	htSecondLevel = null;
    private transient Enumeration eSecondLevel = null;
    private String	sSecondLevelKey = null;

    private Hashtable	htThirdLevel = null;
    private transient Enumeration eThirdLevel = null;
    private String	sThirdLevelKey = null;
    
    /**
     * Rises only when a new sequence is stored and falls only when a stored one is removed, so
     * repeated adds or removes of the same sequence leave it unchanged.
     */
    private int		numPeptides = 0;
    
    public int getNumPeptides() {
    	return numPeptides;
    }

    public void addPeptide(String _sPepSeq) {
        String sKey = getKey(0, KEY_SIZE, _sPepSeq);
        
        if(htFirstLevel.containsKey(sKey) == true) {
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
        } else {
            htSecondLevel = new Hashtable();
            htFirstLevel.put(sKey, htSecondLevel);
        } 
        
        sKey = getKey(0, KEY_SIZE + KEY_SIZE, _sPepSeq);
        if(htSecondLevel.containsKey(sKey) == true) {
        	htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
        } else {
        	htThirdLevel = new Hashtable();
            htSecondLevel.put(sKey, htThirdLevel);
        }
        
        if(!htThirdLevel.containsKey(_sPepSeq)) {
        	// The value "1" is only a marker, since the index is used as a set.
        	htThirdLevel.put(_sPepSeq, "1");
        	numPeptides ++;
        }
    }

    public void removePeptide(String _sPepSeq) {
		 String sKey1 = getKey(0, KEY_SIZE, _sPepSeq);
    	 if(htFirstLevel.containsKey(sKey1) == true) {
    		 htSecondLevel = (Hashtable)htFirstLevel.get(sKey1);
    		 String sKey2 = getKey(0, KEY_SIZE + KEY_SIZE, _sPepSeq);
    		 if(htSecondLevel.containsKey(sKey2)) {
    			 htThirdLevel = (Hashtable)htSecondLevel.get(sKey2);
    			 if(htThirdLevel.containsKey(_sPepSeq)) {
	    			 htThirdLevel.remove(_sPepSeq);
	    			 numPeptides --;
	    			 // Empty tables are removed bottom-up, so sizeFirstLevel counts only prefixes
	    			 // still in use.
	    			 if(htThirdLevel.isEmpty()) {
	    				 // remove level -2
	    				 htSecondLevel.remove(sKey2);
	    				 if(htSecondLevel.isEmpty())
	    					 // remove level -1
	    					 htFirstLevel.remove(sKey1);
	    			 } 
    			 } 
    		 } 
    	 } 
    }
    
    /**
     * A sequence shorter than the span is its own key. For example, "PEPTIDE" gives "PEP" and
     * "PEPTID", while "PEP" gives "PEP" at both levels.
     */
    private String getKey(int _iStart, int _iEnd, String _sPepSeq) {
        String sKey = _sPepSeq;
        if(sKey.length() >= (_iEnd - _iStart) )
            sKey = _sPepSeq.substring(_iStart, _iEnd);
        return sKey;
    }
    
    public int sizeFirstLevel() {
    	return htFirstLevel.size();
    }
    
    /**
     * Reports the table last reached by addPeptide, removePeptide or nextElement. The field is
     * null until one of those has run.
     */
    public int sizeSecondLevel() {
    	return htSecondLevel.size();
    }
    
    public int sizeThirdLevel() {
    	return htThirdLevel.size();
    }
    
    /**
     * Keys in the current third-level table are returned without matching them against
     * _strSequence. The cursor and htSecondLevel persist between calls, so pass the same sequence
     * and make no adds or removes in between.
     */
    public String nextElement(String _strSequence) {
		if(eThirdLevel != null && eThirdLevel.hasMoreElements()) {
			sThirdLevelKey = (String)eThirdLevel.nextElement();
			return sThirdLevelKey;
		}
		if(eSecondLevel != null && eSecondLevel.hasMoreElements()) {
			String sKey = null;
			boolean bFound = false;
			
			while(eSecondLevel.hasMoreElements() && !bFound) {
				sKey = (String)eSecondLevel.nextElement();
				if(_strSequence.contains(sKey)) {
					bFound = true;
					sSecondLevelKey = sKey;
				}
			}
			
			if(bFound) {
				htThirdLevel = (Hashtable)htSecondLevel.get(sSecondLevelKey);
				eThirdLevel = htThirdLevel.keys();
				return nextElement(_strSequence);
			}
		}
		if(eFirstLevel != null && eFirstLevel.hasMoreElements()) {
			String sKey = null;
			boolean bFound = false;
			
			while(eFirstLevel.hasMoreElements() && !bFound) {
				sKey = (String)eFirstLevel.nextElement();
				if(_strSequence.contains(sKey)) {
					bFound = true;
					sFirstLevelKey = sKey;
				}
			}
			
			if(bFound) {
				htSecondLevel = (Hashtable)htFirstLevel.get(sFirstLevelKey);
				eSecondLevel = htSecondLevel.keys();
				return nextElement(_strSequence);
			}
		}
		
		return null;
    }
    
    /**
     * Can be true while no remaining key matches, so nextElement may still return null.
     */
    public boolean hasMoreElements() {
		if(eThirdLevel != null && eThirdLevel.hasMoreElements()) {
			return true;
		} else if(eSecondLevel != null && eSecondLevel.hasMoreElements()) {
			return true;
		} else if(eFirstLevel != null && eFirstLevel.hasMoreElements()) {
			return true;
		}
		
		return false;
    }
    
    public void initEnumeration() {
		eFirstLevel = htFirstLevel.keys();
		eSecondLevel = null;
		eThirdLevel = null;
    }
}
