/*
 * Holds the settings for exporting a protein set: which outputs to write (CSV, FASTA, PNG and HTML
 * spectrum images, HTML protein pages), which ion and charge flags apply, how peptides are picked,
 * and how labels look. The no-argument constructor turns every boolean off and seeds the numeric
 * fields and the path with defaults. Callers then change settings through the setters and read
 * them back through the matching getters. No method checks a value or compares fields, so any
 * combination of settings is stored exactly as given.
 */
package DaltaVio.Batch.Model.ProteinSet;

/**
 * Plain mutable holder with no logic beyond field access, so any rule linking the export flags
 * must come from the code that reads it.
 */
public class ProteinSetExportOptions {
    /**
     * Flag stored alongside the per-format switches but independent of them; setting it has no
     * effect on the other flags here.
     */
    private boolean enable_exporting;
    private boolean export_all_peptide_csv;
    private boolean export_protein_peptide_csv;
    private boolean export_protein_csv;
    private boolean export_spec_images_png;
    private boolean export_protein_set_peptides;
    private boolean export_protein_set_all_peptides;
    private boolean export_protein_fasta;

    /**
     * The HTML output switches, grouped apart from the CSV and PNG switches above.
     */
    private boolean export_spec_images_html;
    private boolean export_protein_html;
    private boolean export_protein_indv_html;
    

    /**
     * Kept under its own name; this class gives it no meaning beyond a stored boolean.
     */
    private boolean use_psv_views;
    /**
     * Each ion flag is independent, so any subset, including none, can be selected.
     */
    private boolean a_ions;
    private boolean b_ions;
    private boolean c_ions;

    private boolean x_ions;
    private boolean y_ions;
    private boolean z_ions;

    /**
     * Four separate booleans rather than one number, so several can be true at once.
     */
    private boolean plus1;
    private boolean plus2;
    private boolean plus3;
    private boolean plus4;

    /**
     * Stored as a bare int with default 1; this class defines no other allowed values.
     */
    private int mass_type;
    /**
     * Defaults to 0.5; the unit is not set here, and any double, including zero or negative, is
     * accepted.
     */
    private double frag_tolerance;
    /**
     * Defaults to 90.0; nothing limits it to a 0 to 100 range.
     */
    private double min_intensity_percentile;


    /**
     * Three separate booleans with no check that only one is set, so a reader can see all three
     * true or all false.
     */
    private boolean export_all_peptides;
    private boolean export_top_peptides;
    private boolean export_single_peptides;


    /**
     * Label display flags, all off by default.
     */
    private boolean label_mz;
    private boolean label_all_neutral_losses;
    private boolean vertical_labels;
    private boolean label_reporter_ions;

    /**
     * Starts as the empty string rather than null, so reading it before any set call returns a
     * non-null value.
     */
    private String export_path;
    /**
     * Defaults to 4 and is returned unchanged by the getter.
     */
    private int number_of_significant_digits;
    
    
    
    /**
     * Sets defaults field by field even though Java would already zero the booleans; only the
     * numeric fields and the path actually differ from the language defaults.
     */
    public ProteinSetExportOptions()
    {
        enable_exporting=false;
        export_all_peptide_csv = false;
        export_protein_peptide_csv = false;
        export_protein_csv = false;
        export_spec_images_png = false;
        export_protein_set_peptides = false;
        export_protein_set_all_peptides = false;
        export_protein_fasta = false;
        export_spec_images_html = false;        
        export_protein_html = false;
        export_protein_indv_html = false;
         
        use_psv_views = false;
        a_ions = false;
        b_ions = false;
        c_ions =false;

        x_ions = false;
        y_ions = false;
        z_ions =false;

        plus1 = false;
        plus2 = false;
        plus3 = false;
        plus4 = false;

        // Numeric defaults: mass_type 1, tolerance 0.5, percentile 90.0. A fresh object carries
        // these even when nothing is enabled.
        mass_type = 1;
        frag_tolerance = 0.5;
        min_intensity_percentile = 90.0;

        
        export_all_peptides = false;
        export_top_peptides = false;
        export_single_peptides = false;

        label_mz = false;
        label_all_neutral_losses = false;
        vertical_labels = false;
        label_reporter_ions = false;

        // Empty path, so a reader that uses it without a set call gets "" rather than null.
        export_path = "";
        number_of_significant_digits=4;
        
        
    }
    
    public boolean isExport_all_peptide_csv() {
        return export_all_peptide_csv;
    }

    public void setExport_all_peptide_csv(boolean export_all_peptide_csv) {
        this.export_all_peptide_csv = export_all_peptide_csv;
    }
    
    
    public String getExport_path() {
        return export_path;
    }

    /**
     * Stores the reference as given; a null argument replaces the empty default with null.
     */
    public void setExport_path(String export_path) {
        this.export_path = export_path;
    }

    public boolean isUse_psv_views() {
        return use_psv_views;
    }

    public void setUse_psv_views(boolean use_psv_views) {
        this.use_psv_views = use_psv_views;
    }

    public int getNumber_of_significant_digits() {
        return number_of_significant_digits;
    }

    /**
     * Accepts any int, zero and negative values included; for example, passing 0 makes the getter
     * return 0.
     */
    public void setNumber_of_significant_digits(int number_of_significant_digits) {
        this.number_of_significant_digits = number_of_significant_digits;
    }
    
    
    public boolean isExport_protein_peptide_csv() {
        return export_protein_peptide_csv;
    }

    public void setExport_protein_peptide_csv(boolean export_protein_peptide_csv) {
        this.export_protein_peptide_csv = export_protein_peptide_csv;
    }

    public boolean isExport_protein_csv() {
        return export_protein_csv;
    }

    public void setExport_protein_csv(boolean export_protein_csv) {
        this.export_protein_csv = export_protein_csv;
    }

    public boolean isExport_protein_set_peptides() {
        return export_protein_set_peptides;
    }

    public void setExport_protein_set_peptides(boolean export_protein_set_peptides) {
        this.export_protein_set_peptides = export_protein_set_peptides;
    }

    public boolean isExport_protein_set_all_peptides() {
        return export_protein_set_all_peptides;
    }

    public void setExport_protein_set_all_peptides(boolean export_protein_set_all_peptides) {
        this.export_protein_set_all_peptides = export_protein_set_all_peptides;
    }

    public boolean isExport_protein_fasta() {
        return export_protein_fasta;
    }

    public void setExport_protein_fasta(boolean export_protein_fasta) {
        this.export_protein_fasta = export_protein_fasta;
    }

    public boolean isExport_spec_images_html() {
        return export_spec_images_html;
    }

    public void setExport_spec_images_html(boolean export_spec_images_html) {
        this.export_spec_images_html = export_spec_images_html;
    }

    public boolean isA_ions() {
        return a_ions;
    }

    public void setA_ions(boolean a_ions) {
        this.a_ions = a_ions;
    }

    public boolean isB_ions() {
        return b_ions;
    }

    public void setB_ions(boolean b_ions) {
        this.b_ions = b_ions;
    }

    public boolean isC_ions() {
        return c_ions;
    }

    public void setC_ions(boolean c_ions) {
        this.c_ions = c_ions;
    }

    public boolean isX_ions() {
        return x_ions;
    }

    public void setX_ions(boolean x_ions) {
        this.x_ions = x_ions;
    }

    public boolean isY_ions() {
        return y_ions;
    }

    public void setY_ions(boolean y_ions) {
        this.y_ions = y_ions;
    }

    public boolean isZ_ions() {
        return z_ions;
    }

    public void setZ_ions(boolean z_ions) {
        this.z_ions = z_ions;
    }

    public boolean isPlus1() {
        return plus1;
    }

    public void setPlus1(boolean plus1) {
        this.plus1 = plus1;
    }

    public boolean isPlus2() {
        return plus2;
    }

    public void setPlus2(boolean plus2) {
        this.plus2 = plus2;
    }

    public boolean isPlus3() {
        return plus3;
    }

    public void setPlus3(boolean plus3) {
        this.plus3 = plus3;
    }

    public boolean isPlus4() {
        return plus4;
    }

    public void setPlus4(boolean plus4) {
        this.plus4 = plus4;
    }

    public boolean isExport_all_peptides() {
        return export_all_peptides;
    }

    public void setExport_all_peptides(boolean export_all_peptides) {
        this.export_all_peptides = export_all_peptides;
    }

    public boolean isExport_top_peptides() {
        return export_top_peptides;
    }

    public void setExport_top_peptides(boolean export_top_peptides) {
        this.export_top_peptides = export_top_peptides;
    }

    public boolean isExport_single_peptides() {
        return export_single_peptides;
    }

    public void setExport_single_peptides(boolean export_single_peptides) {
        this.export_single_peptides = export_single_peptides;
    }

    public boolean isLabel_mz() {
        return label_mz;
    }

    public void setLabel_mz(boolean label_mz) {
        this.label_mz = label_mz;
    }

    public boolean isLabel_all_neutral_losses() {
        return label_all_neutral_losses;
    }

    public void setLabel_all_neutral_losses(boolean label_all_neutral_losses) {
        this.label_all_neutral_losses = label_all_neutral_losses;
    }

    public boolean isVertical_labels() {
        return vertical_labels;
    }

    public void setVertical_labels(boolean vertical_labels) {
        this.vertical_labels = vertical_labels;
    }

    public boolean isLabel_reporter_ions() {
        return label_reporter_ions;
    }

    public void setLabel_reporter_ions(boolean label_reporter_ions) {
        this.label_reporter_ions = label_reporter_ions;
    }


    public double getFrag_tolerance() {
        return frag_tolerance;
    }

    /**
     * No bounds are applied, so the getter returns exactly what was last set, or 0.5 if this was
     * never called.
     */
    public void setFrag_tolerance(double frag_tolerance) {
        this.frag_tolerance = frag_tolerance;
    }

    public double getMin_intensity_percentile() {
        return min_intensity_percentile;
    }

    /**
     * Stored unchecked; a value such as 150.0 or -1.0 is kept as is.
     */
    public void setMin_intensity_percentile(double min_intensity_percentile) {
        this.min_intensity_percentile = min_intensity_percentile;
    }

    public boolean isExport_spec_images_png() {
        return export_spec_images_png;
    }

    public void setExport_spec_images_png(boolean export_spec_images_png) {
        this.export_spec_images_png = export_spec_images_png;
    }

    public boolean isExport_protein_html() {
        return export_protein_html;
    }

    public void setExport_protein_html(boolean export_protein_html) {
        this.export_protein_html = export_protein_html;
    }

    public boolean isExport_protein_indv_html() {
        return export_protein_indv_html;
    }

    public void setExport_protein_indv_html(boolean export_protein_indv_html) {
        this.export_protein_indv_html = export_protein_indv_html;
    }

    public int getMass_type() {
        return mass_type;
    }

    /**
     * Replaces the default 1 with any int, since there is no validation against known types.
     */
    public void setMass_type(int mass_type) {
        this.mass_type = mass_type;
    }

    public boolean isEnable_exporting() {
        return enable_exporting;
    }

    /**
     * Changes only this flag; the format flags keep their own values whichever way it is set.
     */
    public void setEnable_exporting(boolean enable_exporting) {
        this.enable_exporting = enable_exporting;
    }

    
    
    
    
    
}
