/*
 * Bundles everything defined for one protein set: its name, an export flag, an explicit list of
 * protein IDs, a ProteinSetFilter, and MS1 quantitation and label-free parameter objects. Every
 * field starts non-null, with empty lists and fresh default objects, so getters return usable
 * values until a setter stores null.
 */
package DaltaVio.Batch.Model.ProteinSet;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ProteinSetParameters</p>
 *
 * <p>Description: A container for parameters associated with a protein set definition</p>
 *
 */
public class ProteinSetParameters {
    
    /**
     * The name defaults to the empty string, which hasName treats the same as null.
     */
    protected String proteinset_name = "";
    protected boolean export_this_protein_set = false; 
    
    /**
     * A fresh empty list per instance, so two parameter sets never share the same ID list unless a
     * setter makes them.
     */
    protected List<String> protein_IDs = new ArrayList<>();
    protected ProteinSetFilter proteinSetFilter = new ProteinSetFilter();
    
    protected MS1QuantParameters ms1QuantParameters = new MS1QuantParameters();
    protected LabelFreeParameters labelFreeParameters = new LabelFreeParameters();
    
    public ProteinSetParameters() {
    }
    
    /**
     * Returns false both for null and for the empty string, so only a name with at least one
     * character counts.
     */
    public boolean hasName() {
        if (proteinset_name == null) {
            return false;
        }
        return !proteinset_name.isEmpty();
    }

    public String getProteinset_name() {
        return proteinset_name;
    }

    public void setProteinset_name(String proteinset_name) {
        this.proteinset_name = proteinset_name;
    }

    public List<String> getProtein_IDs() {
        return protein_IDs;
    }

    public void setProtein_IDs(List<String> protein_IDs) {
        this.protein_IDs = protein_IDs;
    }

    public ProteinSetFilter getProteinSetFilter() {
        return proteinSetFilter;
    }

    public void setProteinSetFilter(ProteinSetFilter proteinSetFilter) {
        this.proteinSetFilter = proteinSetFilter;
    }

    public boolean isExport_this_protein_set() {
        return export_this_protein_set;
    }

    public void setExport_this_protein_set(boolean export_this_protein_set) {
        this.export_this_protein_set = export_this_protein_set;
    }

    public MS1QuantParameters getMs1QuantParameters() {
        return ms1QuantParameters;
    }

    public void setMs1QuantParameters(MS1QuantParameters ms1QuantParameters) {
        this.ms1QuantParameters = ms1QuantParameters;
    }

    public LabelFreeParameters getLabelFreeParameters() {
        return labelFreeParameters;
    }

    public void setLabelFreeParameters(LabelFreeParameters labelFreeParameters) {
        this.labelFreeParameters = labelFreeParameters;
    }
}
