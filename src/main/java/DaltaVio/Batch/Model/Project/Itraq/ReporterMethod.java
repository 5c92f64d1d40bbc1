/*
 * Enumerates the reporter-ion methods a project can pick, with Custom as the sixth choice.
 */
package DaltaVio.Batch.Model.Project.Itraq;

public enum ReporterMethod {

	ITRAQ2, ITRAQ4, ITRAQ8, TMT2, TMT6, Custom
	
}
