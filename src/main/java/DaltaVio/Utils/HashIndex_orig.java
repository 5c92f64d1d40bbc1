/*
 * Maps string keys to objects through three nested Hashtables: the first level is keyed by a key's
 * first three characters, the second by its first six, and the third holds the full key and its
 * value. get, containsKey, add and remove walk the same path and leave the tables they reached in
 * htSecondLevel and htThirdLevel, which the size methods and the find cursor also read. After
 * initEnumeration, find works as a cursor that yields stored keys whose three- and six-character
 * prefixes both occur in a given text.
 */
package DaltaVio.Utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class HashIndex_orig {
	private int	KEY_SIZE = 3;
	
    private Hashtable	htFirstLevel = new Hashtable();
    /**
     * The three enumerations are the find cursor. initEnumeration resets them, and each find call
     * resumes where the previous one stopped.
     */
    private Enumeration	eFirstLevel = null;
    private String	sFirstLevelKey = null;

    private Hashtable	htSecondLevel = null;
    private Enumeration	eSecondLevel = null;
    private String	sSecondLevelKey = null;

    private Hashtable	htThirdLevel = null;
    private Enumeration	eThirdLevel = null;
    private String	sThirdLevelKey = null;

    /**
     * Returns null when either prefix table is missing. As a side effect, the tables it reaches
     * replace htSecondLevel and htThirdLevel.
     */
    public Object get(String _sOrigKey) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        if(htFirstLevel.containsKey(sKey) == true) {
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
            sKey = getKey(0, KEY_SIZE + KEY_SIZE, _sOrigKey);
            if(htSecondLevel.containsKey(sKey) == true) {
            	htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
            	return htThirdLevel.get(_sOrigKey);
            }
        } 
        
        return null;
    }
    
    public boolean containsKey(String _sOrigKey) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        if(htFirstLevel.containsKey(sKey) == true) {
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
            sKey = getKey(0, KEY_SIZE + KEY_SIZE, _sOrigKey);
            if(htSecondLevel.containsKey(sKey) == true) {
            	htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
            	return htThirdLevel.containsKey(_sOrigKey);
            }
        } 
        
        return false;
    }

    public void add(String _sOrigKey, Object _obj) {
        String sKey = getKey(0, KEY_SIZE, _sOrigKey);
        
        if(htFirstLevel.containsKey(sKey) == true) {
            htSecondLevel = (Hashtable)htFirstLevel.get(sKey);
        } else {
            htSecondLevel = new Hashtable();
            htFirstLevel.put(sKey, htSecondLevel);
        } 
        
        sKey = getKey(0, KEY_SIZE + KEY_SIZE, _sOrigKey);
        if(htSecondLevel.containsKey(sKey) == true) {
        	htThirdLevel = (Hashtable)htSecondLevel.get(sKey);
        } else {
        	htThirdLevel = new Hashtable();
            htSecondLevel.put(sKey, htThirdLevel);
        }
        
        // An existing key keeps its first value, so a second add with the same key is ignored
        // rather than overwriting it.
        if(!htThirdLevel.containsKey(_sOrigKey))
        	htThirdLevel.put(_sOrigKey, _obj);
    }

    public void remove(String _sOrigKey) {
		 String sKey1 = getKey(0, KEY_SIZE, _sOrigKey);
    	 if(htFirstLevel.containsKey(sKey1) == true) {
    		 htSecondLevel = (Hashtable)htFirstLevel.get(sKey1);
    		 String sKey2 = getKey(0, KEY_SIZE + KEY_SIZE, _sOrigKey);
    		 if(htSecondLevel.containsKey(sKey2)) {
    			 htThirdLevel = (Hashtable)htSecondLevel.get(sKey2);
    			 if(htThirdLevel.containsKey(_sOrigKey)) {
	    			 htThirdLevel.remove(_sOrigKey);
	    			 // Empty tables are pruned bottom-up, so a prefix stays in the index only
	    			 // while some key still uses it.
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
     * Returns the interned substring from _iStart to _iEnd, or the whole key when it is shorter
     * than that span. For example, "ABCDEFGH" gives "ABC" and "ABCDEF", while "AB" gives "AB" at
     * both levels.
     */
    private String getKey(int _iStart, int _iEnd, String _sOrigKey) {
        if(_sOrigKey.length() >= (_iEnd - _iStart) ) {
        	return _sOrigKey.substring(_iStart, _iEnd).intern();
        }
        return _sOrigKey;
    }
    
    public int sizeFirstLevel() {
    	return htFirstLevel.size();
    }
    
    /**
     * Reports the table last reached by get, containsKey, add, remove or find. The field is null
     * until one of those has run.
     */
    public int sizeSecondLevel() {
    	return htSecondLevel.size();
    }
    
    public int sizeThirdLevel() {
    	return htThirdLevel.size();
    }
    
    /**
     * Returns the next candidate key, or null when none remain. The cursor and htSecondLevel
     * persist between calls, so repeat the same text and make no index calls in between.
     */
    public String find(String _strSource) {
		// Keys left in the current third-level table are returned without checking the text. For
		// example, stored "ABCDEFG" is returned for "xxABCDEFzz" because only "ABC" and "ABCDEF"
		// were matched.
		if(eThirdLevel != null && eThirdLevel.hasMoreElements()) {
			sThirdLevelKey = (String)eThirdLevel.nextElement();
			return sThirdLevelKey;
		}
		if(eSecondLevel != null && eSecondLevel.hasMoreElements()) {
			String sKey = null;
			boolean bFound = false;
			
			// Skips prefixes that are absent from the text. A match makes its table the next
			// cursor level, and the recursion returns that level's first key.
			while(eSecondLevel.hasMoreElements() && !bFound) {
				sKey = (String)eSecondLevel.nextElement();
				if(_strSource.contains(sKey)) {
					bFound = true;
					sSecondLevelKey = sKey;
				}
			}
			
			if(bFound) {
				htThirdLevel = (Hashtable)htSecondLevel.get(sSecondLevelKey);
				eThirdLevel = htThirdLevel.keys();
				return find(_strSource);
			}
		}
		if(eFirstLevel != null && eFirstLevel.hasMoreElements()) {
			String sKey = null;
			boolean bFound = false;
			
			while(eFirstLevel.hasMoreElements() && !bFound) {
				sKey = (String)eFirstLevel.nextElement();
				if(_strSource.contains(sKey)) {
					bFound = true;
					sFirstLevelKey = sKey;
				}
			}
			
			if(bFound) {
				htSecondLevel = (Hashtable)htFirstLevel.get(sFirstLevelKey);
				eSecondLevel = htSecondLevel.keys();
				return find(_strSource);
			}
		}
		
		return null;
    }
    
    /**
     * Can be true while no remaining key matches, so find may still return null afterwards.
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
