/*
 * Stores NRPeptides under string keys in three nested Hashtables, keyed by the first KEY_SIZE
 * characters, then the next KEY_SIZE characters, then the full key, so "PEPTIDE" sits under "PEP",
 * then "TID", then "PEPTIDE". Lookups and changes walk this path and reuse htSecondLevel and
 * htThirdLevel as scratch. A cursor opened by initEnumeration drives nextElement, which yields the
 * stored values, and find, which yields keys whose prefixes occur in a source string. The cursor
 * also reads those scratch fields, so a lookup between cursor calls redirects it.
 */
package DaltaVio.Core;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class HashIndex implements Serializable{
	/**
	 * Serialized, so a deserialized index keeps the value it was saved with rather than this
	 * initializer, and both prefix lengths derive from it.
	 */
	private int 	 	KEY_SIZE 		= 3;
	
	// first level key: first KEY_SIZE characters of the original key
    private    Hashtable       htFirstLevel        = new Hashtable();
    /**
     * The cursor fields are transient, so after deserialization find and nextElement return null
     * until initEnumeration runs.
     */
    private transient Enumeration	eFirstLevel         = null;
    private transient String        sFirstLevelKey      = null;
    
    // second level key: next KEY_SIZE characters of the original key
    private    Hashtable       htSecondLevel       = null;
    private transient Enumeration   eSecondLevel        = null;
    private transient String		sSecondLevelKey;
    
    // third level key: the full original key
    private    Hashtable       htThirdLevel        = null;
    private transient Enumeration   eThirdLevel         = null;
    private transient String		sThirdLevelKey;
    
    
    /**
     * Transient, so the count reads 0 after deserialization even when the tables hold entries.
     * remove() decrements it for each key it removes.
     */
    private transient int           numPeptides         = 0;
    
	public static final long serialVersionUID = -2939370416523049786L;
    
    public int getNumPeptides() {
    	return numPeptides;
    }
    
    /**
     * Returns null when either prefix or the full key is absent.
     */
    public NRPeptides get(String _sOrigKey) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        if (htFirstLevel.containsKey(sKey)) {
            htSecondLevel = (Hashtable) htFirstLevel.get(sKey);
            sKey = getKey(KEY_SIZE, KEY_SIZE + KEY_SIZE, _sOrigKey);
            if (htSecondLevel.containsKey(sKey)) {
                htThirdLevel = (Hashtable) htSecondLevel.get(sKey);
                return (NRPeptides) htThirdLevel.get(_sOrigKey);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    public boolean containsKey(String _sOrigKey) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        if (htFirstLevel.containsKey(sKey)) {
            htSecondLevel = (Hashtable) htFirstLevel.get(sKey);
            sKey = getKey(KEY_SIZE, KEY_SIZE + KEY_SIZE, _sOrigKey);
            
            if (htSecondLevel.containsKey(sKey)) {
                htThirdLevel = (Hashtable) htSecondLevel.get(sKey);
                return htThirdLevel.containsKey(_sOrigKey);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Builds missing intermediate tables on the way down. A key that is already present keeps its
     * first object, and numPeptides stays unchanged. A null object makes Hashtable.put throw
     * NullPointerException.
     */
    public void add(String _sOrigKey, NRPeptides _obj) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        if (htFirstLevel.containsKey(sKey)) {
            htSecondLevel = (Hashtable) htFirstLevel.get(sKey);
        } else {
            htSecondLevel = new Hashtable();
            htFirstLevel.put(sKey, htSecondLevel);
        }
        
        sKey = getKey(KEY_SIZE, KEY_SIZE + KEY_SIZE, _sOrigKey);
        if (htSecondLevel.containsKey(sKey)) {
            htThirdLevel = (Hashtable) htSecondLevel.get(sKey);
        } else {
            htThirdLevel = new Hashtable();
            htSecondLevel.put(sKey, htThirdLevel);
        }
        
        if (!htThirdLevel.containsKey(_sOrigKey)) {
            htThirdLevel.put(_sOrigKey, _obj);
            numPeptides++;
        }
    }
    
    /**
     * Unknown keys are ignored. A third-level table left empty is dropped, then its second-level
     * table if that empties too, so an emptied prefix stops counting in sizeFirstLevel.
     */
    public void remove(String _sOrigKey) {
        String sKey1 = getKey(0, KEY_SIZE, _sOrigKey);
        if (htFirstLevel.containsKey(sKey1)) {
            htSecondLevel = (Hashtable) htFirstLevel.get(sKey1);
            String sKey2 = getKey(KEY_SIZE, KEY_SIZE + KEY_SIZE, _sOrigKey);
            
            if (htSecondLevel.containsKey(sKey2)) {
                htThirdLevel = (Hashtable) htSecondLevel.get(sKey2);
                if (htThirdLevel.containsKey(_sOrigKey)) {
                    htThirdLevel.remove(_sOrigKey);
                    numPeptides--;
                    if (htThirdLevel.isEmpty()) {
                        htSecondLevel.remove(sKey2);
                        if (htSecondLevel.isEmpty()) {
                            htFirstLevel.remove(sKey1);
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }
    
    // Returns the substring [_iStart, _iEnd), or the remainder if the key is shorter
    private String getKey(int _iStart, int _iEnd, String _sOrigKey) {
        // The key needs at least _iStart characters or substring throws, so keys shorter than
        // KEY_SIZE fail at the second level. With KEY_SIZE 3, "PEPTI" yields "PEP" and "TI", and
        // "PEP" yields "PEP" and an empty second key.
        if ((_sOrigKey.length() - _iStart) < (_iEnd - _iStart)) {
            return _sOrigKey.substring(_iStart);
        } else {
            return _sOrigKey.substring(_iStart, _iEnd);
        }
    }
    
    public int sizeFirstLevel() {
        return htFirstLevel.size();
    }
    
    /**
     * Each call returns the next full key whose first prefix occurs in _strSource and whose two
     * prefixes joined also occur there. The rest of the key is not checked, so the source
     * "XPEPTIDY" matches both "PEPTIDE" and "PEPTIDQ" through "PEPTID". It returns null when
     * exhausted or before initEnumeration. Tables are matched lazily, so the same source must be
     * passed throughout one pass.
     */
    public String find(String _strSource) {
		if (eThirdLevel != null && eThirdLevel.hasMoreElements()) {
			sThirdLevelKey = (String) eThirdLevel.nextElement();
			return sThirdLevelKey;
		}
		
		if (eSecondLevel != null && eSecondLevel.hasMoreElements()) {
			String sKey = "";
			boolean bFound = false;
			
			while (eSecondLevel.hasMoreElements() && !bFound) {
				sKey = (String) eSecondLevel.nextElement();
				
				if (_strSource.contains(sFirstLevelKey + sKey)) {
					bFound = true;
					sSecondLevelKey = sKey;
				} 
			}
			
			if (bFound) {
				htThirdLevel = (Hashtable) htSecondLevel.get(sSecondLevelKey);
				eThirdLevel = htThirdLevel.keys();
				// Recurse so the table just opened supplies this call's result.
				return find(_strSource);
			}
		}
		
		// Need to start over again with the first level hashtable
		if (eFirstLevel != null && eFirstLevel.hasMoreElements()) {
			String sKey = "";
			boolean bFound = false;
			
			while (eFirstLevel.hasMoreElements() && !bFound) {
				sKey = (String) eFirstLevel.nextElement();
				
				if (_strSource.contains(sKey)) {
					bFound = true;
					
					// Populate sFirstLevelKey
					sFirstLevelKey = sKey;
				}
			}
			
			if (bFound) {
				htSecondLevel = (Hashtable) htFirstLevel.get(sFirstLevelKey);
				eSecondLevel = htSecondLevel.keys();
				eThirdLevel = null;
				return find(_strSource);
			}
		}
		
		// Can't find any key in the hashtable, return null
		return null;
	}
	
	/**
	 * Returns each stored value in hash order, moving down a level whenever an enumerator runs
	 * out, and null once all are done. It shares cursor fields with find, so the two must not be
	 * mixed in one pass.
	 */
	public NRPeptides nextElement() {
		if (eThirdLevel != null && eThirdLevel.hasMoreElements()) {
			String sKey = (String) eThirdLevel.nextElement();
			return (NRPeptides) htThirdLevel.get(sKey);
		}
		
		if (eSecondLevel != null && eSecondLevel.hasMoreElements()) {									
			// Move on to the next third level table
			String sKey = (String) eSecondLevel.nextElement();
			htThirdLevel = (Hashtable) htSecondLevel.get(sKey);
			eThirdLevel = htThirdLevel.keys();
			return nextElement();
		}
		
		if (eFirstLevel != null && eFirstLevel.hasMoreElements()) {									
			// Move on to the next second level table
			String sKey = (String) eFirstLevel.nextElement();
			htSecondLevel = (Hashtable) htFirstLevel.get(sKey);
			eSecondLevel = htSecondLevel.keys();
			eThirdLevel = null;
			return nextElement();
		}
		
		return null;
	} 
    
    /**
     * Does not advance the cursor. When all enumerators are done it clears them, so the next
     * initEnumeration starts without its warning.
     */
    public boolean hasMoreElements() {
    	if (eThirdLevel != null && eThirdLevel.hasMoreElements()) {
    		return true;
    	} else if (eSecondLevel != null && eSecondLevel.hasMoreElements()) {
    		return true;
    	} else if (eFirstLevel != null && eFirstLevel.hasMoreElements()) {
    		return true;
    	} else {
    		eFirstLevel = null;
    		eSecondLevel = null;
    		eThirdLevel = null;
    		return false;
    	}
    } 
    
	public void closeEnumeration() {
		eThirdLevel = null;
		eSecondLevel = null;
		eFirstLevel = null;
	}
	
	/**
	 * An open pass is reported on standard output and discarded, and the new pass always starts at
	 * the first level.
	 */
	public void initEnumeration() {
		if (eFirstLevel != null) {
			System.out.println("Synchronization issue. Already initialized key enumerator.");
			closeEnumeration();
		}
		
		eFirstLevel = htFirstLevel.keys();
		eSecondLevel = null;
		eThirdLevel = null;
	}
}
