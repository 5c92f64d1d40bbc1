/*
 * Keeps one label-free option and copies it into a ProteomeUserSettings instance.
 */
package DaltaVio.Batch.Model.ProteinSet;

import com.lantarel.face.uiForm.ProteomeUserSettings;

public class LabelFreeParameters {

	protected boolean use_intensities_for_label_free_rel_exp = true;
	
	/**
	 * Writes the flag into the given settings on each call, overwriting what it held; a null
	 * argument throws NullPointerException.
	 */
	public void mapToProteomeSettings(ProteomeUserSettings proteomeUserSettings) {
		proteomeUserSettings.setUseIntensitiesForRelativeExpressions(use_intensities_for_label_free_rel_exp);
	}

	public boolean isUse_intensities_for_label_free_rel_exp() {
		return use_intensities_for_label_free_rel_exp;
	}

	public void setUse_intensities_for_label_free_rel_exp(boolean use_intensities_for_label_free_rel_exp) {
		this.use_intensities_for_label_free_rel_exp = use_intensities_for_label_free_rel_exp;
	}

}
