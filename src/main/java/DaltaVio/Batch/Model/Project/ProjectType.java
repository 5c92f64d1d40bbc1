/*
 * Lists the project kinds: label-free, reporter and isotopic quantitation variants.
 */
package DaltaVio.Batch.Model.Project;

public enum ProjectType {
	
	LABEL_FREE_SC,
	LABEL_FREE_PINT,
	LABEL_FREE_MS1,
	REPORTER_QUANT,
	ISOTOPIC_QUANT

}
