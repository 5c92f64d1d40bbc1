/*
 * Holds one named, typed label setting: a list of per-ion LabelPeak entries and the method names
 * it is linked to. The constructor sizes the peak list from the ion count, and
 * setLabelPeakList(Object[][]) later fills those existing entries from table rows, so the count
 * and the list must be in place before a table is applied.
 */
package DaltaVio.GUI.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class CFSettings implements Serializable {	
	String settingName = null;
	String settingType = null;
	int numOfIons;
	ArrayList<LabelPeak> labelPeakList;
	ArrayList<String> associatedMethodNameList;
	
	public CFSettings(String _sName, String _mType, int _numIons, String _associatedMethodName) {
		settingName = _sName;
		settingType = _mType;		
		labelPeakList = new ArrayList<LabelPeak>();
		initLabelPeakList(_numIons);	
		associatedMethodNameList = new ArrayList<String>();
		associatedMethodNameList.add(_associatedMethodName);
	}	
	
	/**
	 * Rebuilds the peak list from scratch: existing entries are discarded, and numIons new ones
	 * get placeholder names numbered from 1, so 3 gives names ending in 1, 2 and 3. Zero or a
	 * negative count leaves the list empty.
	 */
	public void initLabelPeakList(int _numIons) {
		numOfIons = _numIons;
		if (!labelPeakList.isEmpty()) {
			labelPeakList.clear();
		}
		for (int i = 1; i <= numOfIons; i++) {
			LabelPeak lp = new LabelPeak("Value for Label Peak " + i); 
			labelPeakList.add(lp);
		} 
	}
	
	/**
	 * True when the name occurs anywhere in the associated list; an empty list gives false.
	 */
	public boolean containsAssociatedMethodName(String _methodName) {
		for (int i = 0; i < associatedMethodNameList.size(); i++) {
			if (associatedMethodNameList.contains(_methodName)) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * The type checks compare settingType exactly and case-sensitively, so settingType must not be
	 * null.
	 */
	public boolean isTypeITRAQ2() {
		if (settingType.equals("iTRAQ2")) {
			return true;
		}
		return false;
	}	
	
	public boolean isTypeITRAQ4() {
		if (settingType.equals("iTRAQ4")) {
			return true;
		}
		return false;
	}	
		
	public boolean isTypeITRAQ8() {
		if (settingType.equals("iTRAQ8")) {
			return true;
		}
		return false;
	}
	
	public boolean isTypeTMT2() {
		if (settingType.equals("TMT2")) {
			return true;
		}
		return false;
	}	

	public boolean isTypeTMT6() {
		if (settingType.equals("TMT6")) {
			return true;
		}
		return false;
	}
	
	public boolean isTypeCustom() {
		if (settingType.equals("Custom")) {
			return true;
		}
		return false;
	}
	
    //Getters and setters 
    public String getSettingName() { return settingName; }
    public void setSettingName(String _name) { settingName = _name; }    
    public String getSettingType() { return settingType; }
    public void setSettingType(String _type) { settingType = _type; }
    public int getNumOfIons() { return numOfIons; }
    /**
     * Changes only the count; the peak list keeps its size until initLabelPeakList runs.
     */
    public void setNumOfIons(int _num) { numOfIons = _num; }    
    public ArrayList<LabelPeak> getLabelPeakList() { return labelPeakList; }
    public void setLabelPeakList(ArrayList<LabelPeak> _list) { labelPeakList = _list; }
    /**
     * Copies the first numOfIons table rows into the existing peaks: column 0 is the name, and
     * columns 1 to 5 are the minus-two, minus-one, zero, plus-one and plus-two percentages. Each
     * cell is parsed from its toString form, so a non-numeric cell throws NumberFormatException,
     * and both the table and the list need at least numOfIons rows.
     */
    public void setLabelPeakList(Object[][] _CFTable) {
    	for (int i = 0; i < numOfIons; i ++) {
            labelPeakList.get(i).setPeakName(_CFTable[i][0].toString());
            labelPeakList.get(i).setPercentMinorsTwo(new Double(_CFTable[i][1].toString()));
            labelPeakList.get(i).setPercentMinorsOne(new Double(_CFTable[i][2].toString()));
            labelPeakList.get(i).setPercentZero(new Double(_CFTable[i][3].toString()));
            labelPeakList.get(i).setPercentPlusOne(new Double(_CFTable[i][4].toString()));
            labelPeakList.get(i).setPercentPlusTwo(new Double(_CFTable[i][5].toString()));
    	}
    }
}
