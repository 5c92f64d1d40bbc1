/*
 * Builds mixture models for one search engine and rejects unsupported engine names at
 * construction. The constructor fixes every model's display name, only the discriminant's
 * including the engine. Each getter then creates a new model for the requested charge. The
 * discriminant subclass is chosen by engine name, and the mass-difference bin range by whether
 * masses are accurate.
 */
package MileLin.MixtureDistribution;

import MileLin.Utils.ISBConstants;

public class MixtureDistributionFactory {

	private String sSearchEngine;

	private String sDiscrMixtureDistrName;

	private String sNTTMixtureDistrName;

	private String sNMCMixtureDistrName;

	private String sMassDifferenceDiscrMixtureDistrName;

	private String sMzMassDifferenceDiscrMixtureDistrName;

	public MixtureDistributionFactory(String _sEngine) throws Exception {

		// Support is decided by ISBConstants alone; no field is set before this check passes.
		if (!ISBConstants.isSupportedSearchEngine(_sEngine)) {
			throw new Exception("Unsupported search engine: " + _sEngine);
		}

		setSSearchEngine(_sEngine);

		// Engine "Mascot" gives "Mascot discrim score [fval]"; each bracketed part matches the tag
		// passed with that model.
		setSDiscrMixtureDistrName(_sEngine + " discrim score [fval]");
		setSNTTMixtureDistrName("no. tolerable term. [ntt]");
		setSNMCMixtureDistrName("no. missed enz. cleavages [nmc]");
		setSMassDifferenceDiscrMixtureDistrName("var offset mass diff [massd]");
		setSMzMassDifferenceDiscrMixtureDistrName("m/z diff [mzd]");
	}

	/**
	 * Returns null for a supported engine other than Sequest, Mascot or BradaRex!; names must match
	 * exactly.
	 */
	public DiscrimValMixtureDistribution getDiscrimValMixtureDistribution(
			int _iCharge, boolean _blnUseGamma) {

		// For Mascot the gamma flag reaches the base constructor and is then cleared by the
		// subclass.
		DiscrimValMixtureDistribution distr = null;

		if (getSSearchEngine().equals("Sequest")) {
			distr = new DiscrimValMixtureDistribution(_iCharge,
					getSDiscrMixtureDistrName(), "fval", _blnUseGamma);
		} else if (getSSearchEngine().equals("Mascot")) {
			distr = new MascotDiscrimValMixtureDistribution(_iCharge,
					getSDiscrMixtureDistrName(), "fval", _blnUseGamma);
		} else if (getSSearchEngine().equals("BradaRex!")) {
			distr = new BradaRexDiscrimValMixtureDistribution(_iCharge,
					getSDiscrMixtureDistrName(), "fval", _blnUseGamma);
		}

		return distr;
	}

	public NTTMixtureDistribution getNTTMixtureDistribution(int _iCharge) {

		return new NTTMixtureDistribution(_iCharge, getSNTTMixtureDistrName(),
				"ntt");
	}

	public NMCMixtureDistribution getNMCMixtureDistribution(int _iCharge) {

		return new NMCMixtureDistribution(_iCharge, getSNMCMixtureDistrName(),
				"nmc");
	}

	/**
	 * The declared return type requires the created class to extend
	 * MassDifferenceDiscrimMixtureDistribution.
	 */
	public MassDifferenceDiscrimMixtureDistribution getMassDifferenceDiscrimMixtureDistribution(
			int _iCharge, boolean _blnIsAccMass) {

		// Accurate mass
		if (_blnIsAccMass) {
			// Accurate masses use a range of 0.5 and a window of 0.001.
			return new VariableOffsetMassDifferenceDiscrimMixtureDistribution(
					_iCharge, getSMassDifferenceDiscrMixtureDistrName(), "massd",
							0.5, 0.001, 0);			
			
		}
		// Otherwise a wider range
		return new VariableOffsetMassDifferenceDiscrimMixtureDistribution(
				_iCharge, getSMassDifferenceDiscrMixtureDistrName(), "massd",
						5, 1, 0);
					
	}

	/**
	 * Uses the same range of 5 and window of 1 as the non-accurate mass-difference model.
	 */
	public MzDifferenceDiscrMixtureDistribution getMzDifferenceDiscrMixtureDistribution(
			int _iCharge) {

		return new MzDifferenceDiscrMixtureDistribution(_iCharge,
				getSMzMassDifferenceDiscrMixtureDistrName(), "mzd", 5, 1);

	}

	public String getSDiscrMixtureDistrName() {
		return sDiscrMixtureDistrName;
	}

	public String getSNTTMixtureDistrName() {
		return sNTTMixtureDistrName;
	}

	public String getSSearchEngine() {
		return sSearchEngine;
	}

	public String getSNMCMixtureDistrName() {
		return sNMCMixtureDistrName;
	}

	public String getSMassDifferenceDiscrMixtureDistrName() {
		return sMassDifferenceDiscrMixtureDistrName;
	}

	public String getSMzMassDifferenceDiscrMixtureDistrName() {
		return sMzMassDifferenceDiscrMixtureDistrName;
	}

	public void setSDiscrMixtureDistrName(String sDiscrMixtureDistrName) {
		this.sDiscrMixtureDistrName = sDiscrMixtureDistrName;
	}

	public void setSNTTMixtureDistrName(String sNTTMixtureDistrName) {
		this.sNTTMixtureDistrName = sNTTMixtureDistrName;
	}

	public void setSSearchEngine(String sSearchEngine) {
		this.sSearchEngine = sSearchEngine;
	}

	public void setSMassDifferenceDiscrMixtureDistrName(
			String sMassDifferenceDiscrMixtureDistrName) {
		this.sMassDifferenceDiscrMixtureDistrName = sMassDifferenceDiscrMixtureDistrName;
	}

	public void setSNMCMixtureDistrName(String sNMCMixtureDistrName) {
		this.sNMCMixtureDistrName = sNMCMixtureDistrName;
	}

	public void setSMzMassDifferenceDiscrMixtureDistrName(
			String sMzMassDifferenceDiscrMixtureDistrName) {
		this.sMzMassDifferenceDiscrMixtureDistrName = sMzMassDifferenceDiscrMixtureDistrName;
	}

}
