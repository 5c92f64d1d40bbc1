package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

/**
 * The intermediate filter pane's protein validation criteria (FDR metric, maximum peptide and
 * protein FDR, starting coverage): the same fields and rules as the advanced pane's.
 */
public class ProValT_Pane_Mid extends ProValT_Pane_Adv {
}
