/*
 * Sorts missed-cleavage counts into three bins (zero, one or two, three or more) for the discrete
 * mixture base class; intTranslate parses a string and uses the same cutoffs as enter, so negative
 * counts also fall into bin 0.
 */
package MileLin.MixtureDistribution;

public class NMCMixtureDistribution extends DiscreteMixtureDistribution{
	
	public NMCMixtureDistribution(int _iCharge, String _sName, String _sTag) {
		super(_iCharge, 3, _sName, _sTag);
		
		String[] sBinDefs = new String[] {"nmc=0","1<=nmc<=2","nmc>=3"};
		
		super.setDMaxDiff(0.005);
		super.setBlnNegOnly(true);
		
		super.init(sBinDefs);
		
	}
	
	public int intTranslate(String _sVal) {
		
		int _iValue = new Integer(_sVal).intValue();
		
		return 	_iValue<1 ? 0 : _iValue<3 ? 1 : 2;
		
	}
	
	public void enter(int _iNumMissedCleavages) {
		
		if (_iNumMissedCleavages<1) {
			super.enter(0);
		}
		else if (_iNumMissedCleavages<3) {
			super.enter(1);
		}
		else {
			super.enter(2);
		}
		
	}
	
}
