/*
 * Lets a user view and edit an IPCOptions object: four isotope rows, each with a natural abundance
 * and an optional labeling abundance, plus an integer resolution. initComponents builds the
 * widgets with built-in default texts, and initDaltaVioItems then overwrites them from an
 * IPCOptions, turning stored fractions into percentages shown with four decimals. Each checkbox's
 * action listener enables or disables its labeled text field. updateIQ2IPC parses every field
 * back, divides the abundances by 100 and writes into the given IPCOptions. -1 is both the result
 * of a failed parse in the private getters and the stored marker for an unused labeling abundance.
 */
package DaltaVio.GUI.Helper;

import ZentaNia.Backend.IPCOptions;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Keeps no reference to an options object between calls: one IPCOptions is passed to
 * initDaltaVioItems and one to updateIQ2IPC, so the caller decides which object is read and which
 * is written. The only state lives in the Swing components.
 */
public class ElementsAndResolutionPanel extends JPanel
{
    //Constructor method
    public ElementsAndResolutionPanel()
    {
        // Every component field is null until this runs, so it has to stay ahead of any other use
        // of the panel. The default texts set there stay visible until initDaltaVioItems is called
        // with a non-null options object.
        initComponents();
    }
    
    /**
     * Fills the panel from stored options. Call it after construction and before updateIQ2IPC if
     * the fields should start from the object rather than from the built-in defaults.
     */
    public void initDaltaVioItems(IPCOptions _options)
    {
        // A null argument is ignored, so the panel keeps whatever texts and checkbox states it
        // already shows.
        if(_options != null)
        {
            setCompositions(_options);
        }
    }
        
    /**
     * Does not call super, so the panel's own enabled flag is untouched, and only the four native
     * fields and the resolution field follow the argument. The labeled fields and checkboxes keep
     * the state the checkboxes gave them, so enabling the panel does not re-enable an unchecked
     * labeled field.
     */
    @Override
    public void setEnabled(boolean _bVal)
    {
        jTF_C13Native.setEnabled(_bVal);
        jTF_H2Native.setEnabled(_bVal);
        jTF_N15Native.setEnabled(_bVal);
        jTF_O18Native.setEnabled(_bVal);
        jTF_Resolution.setEnabled(_bVal);
    }
    
    //Set all the compositional configuration
    private void setCompositions(IPCOptions _ipc)
    {
        // The pattern 0.0000 prints exactly four decimals and at least one integer digit.
        // Locale.US fixes the decimal separator to a dot, which Double.parseDouble in the getters
        // requires, so text written here parses back even under locales that use a comma.
        DecimalFormat dcFormat = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
         
        // IPCOptions holds fractions and the field shows percent: a stored 0.0107 becomes 1.07 and
        // is printed as 1.0700. Precision finer than four decimals of a percent is rounded away
        // here, and the rounded text is what updateIQ2IPC later reads back.
        jTF_C13Native.setText(dcFormat.format(_ipc.getNativeC13() * 100));
        // -1 marks an element with no labeling abundance. Any other value, including 0, checks the
        // box and shows that value as a percentage.
        if(_ipc.getLabeledC13() != -1)
        {
            // setSelected does not fire the checkbox's action listener, so the field's enabled
            // state is set explicitly on the next line to keep the checkbox and field in step.
            jCB_C13Labeled.setSelected(true);
            jTF_C13Labeled.setEnabled(true);
            jTF_C13Labeled.setText(dcFormat.format(_ipc.getLabeledC13() * 100));
        }
        else
        {
            jCB_C13Labeled.setSelected(false);
            jTF_C13Labeled.setEnabled(false);
            // With no labeling value, the disabled field shows the native percentage instead, so
            // it holds a parseable number if the user checks the box later. updateIQ2IPC ignores
            // this text while the box stays unchecked.
            jTF_C13Labeled.setText(dcFormat.format(_ipc.getNativeC13() * 100));
        }

        // Hydrogen, nitrogen and oxygen below repeat the carbon steps exactly, each with its own
        // native field, checkbox and labeled field.
        jTF_H2Native.setText(dcFormat.format(_ipc.getNativeH2() * 100));
        if(_ipc.getLabeledH2() != -1)
        {
            jCB_H2Labeled.setSelected(true);
            jTF_H2Labeled.setEnabled(true);
            jTF_H2Labeled.setText(dcFormat.format(_ipc.getLabeledH2() * 100));
        }
        else
        {
            jCB_H2Labeled.setSelected(false);
            jTF_H2Labeled.setEnabled(false);
            jTF_H2Labeled.setText(dcFormat.format(_ipc.getNativeH2() * 100));
        }
        
        jTF_N15Native.setText(dcFormat.format(_ipc.getNativeN15() * 100));
        if(_ipc.getLabeledN15() != -1)
        {
            jCB_N15Labeled.setSelected(true);
            jTF_N15Labeled.setEnabled(true);
            jTF_N15Labeled.setText(dcFormat.format(_ipc.getLabeledN15() * 100));
        }
        else
        {
            jCB_N15Labeled.setSelected(false);
            jTF_N15Labeled.setEnabled(false);
            jTF_N15Labeled.setText(dcFormat.format(_ipc.getNativeN15() * 100));
        }
        
        jTF_O18Native.setText(dcFormat.format(_ipc.getNativeO18() * 100));
        if(_ipc.getLabeledO18() != -1)
        {
            jCB_O18Labeled.setSelected(true);
            jTF_O18Labeled.setEnabled(true);
            jTF_O18Labeled.setText(dcFormat.format(_ipc.getLabeledO18() * 100));
        }
        else
        {
            jCB_O18Labeled.setSelected(false);
            jTF_O18Labeled.setEnabled(false);
            jTF_O18Labeled.setText(dcFormat.format(_ipc.getNativeO18() * 100));
        }
        
        // getResolution later reads this text with Long.parseLong, so text containing a decimal
        // point or a grouping separator comes back as -1 and leaves the stored resolution
        // unchanged.
        jTF_Resolution.setText(_ipc.getResolution() + "");
    }
    
    //Get Resolution
    private long getResolution()
    {
        try
        {
            // Empty or non-integer text such as "20000.5" or "20,000" throws NumberFormatException
            // and yields -1, which updateIQ2IPC treats as nothing to write.
            return Long.parseLong(jTF_Resolution.getText());
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get native carbon13
    private double getNativeC13()
    {
        try
        {
            // Converts percent text back to a fraction: "1.07" gives 0.0107. Empty or non-numeric
            // text gives -1 instead, and a typed -100 also divides to -1, so callers cannot tell
            // those cases apart.
            return (Double.parseDouble(jTF_C13Native.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get labeled carbon13
    private double getLabeledC13()
    {
        try
         {
             // Reads the text even while the field is disabled. Whether the value counts is
             // decided in updateIQ2IPC by the checkbox, not here.
             return (Double.parseDouble(jTF_C13Labeled.getText())/100);
         }
         catch(NumberFormatException ex)
         {
             return -1;
         }
    }
    
    //Get native Hydrogen2
    private double getNativeH2()
    {
        try
        {
            return (Double.parseDouble(jTF_H2Native.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get labeled Hydrogen2
    private double getLabeledH2()
    {
        try
        {
            // Same percent-to-fraction rule as the carbon getters: the default "99.9885" gives
            // 0.999885.
            return (Double.parseDouble(jTF_H2Labeled.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get native nitrogen15
    private double getNativeN15()
    {
        try
        {
            return (Double.parseDouble(jTF_N15Native.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get labeled nitrogen15
    private double getLabeledN15()
    {
        try
        {
            return (Double.parseDouble(jTF_N15Labeled.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get native Oxygen18
    private double getNativeO18()
    {
        try
        {
            return (Double.parseDouble(jTF_O18Native.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    }
    
    //Get labeled Oxygen18
    private double getLabeledO18()
    {
        try
        {
            return (Double.parseDouble(jTF_O18Labeled.getText())/100);
        }
        catch(NumberFormatException ex)
        {
            return -1;
        }
    } 
    
    /**
     * Copies the panel's current entries into the given options object. The argument is
     * dereferenced without a null check. All eight abundance fields are parsed up front, before
     * any comparison with the stored values.
     */
    public void updateIQ2IPC(IPCOptions _cipcOptions)
    {
        boolean bChanged = false;
        double dNC13 = getNativeC13();
        double dNH2 = getNativeH2();
        double dNN15 = getNativeN15();
        double dNO18 = getNativeO18();
        double dLC13 = getLabeledC13();
        double dLH2 = getLabeledH2();
        double dLN15 = getLabeledN15();
        double dLO18 = getLabeledO18();
        
        // A native value is written only when its text parsed to something other than -1 and it
        // differs from the stored value by exact double comparison. An empty or garbled native
        // field therefore leaves the stored abundance as it was.
        if(dNC13 != -1 && _cipcOptions.getNativeC13() != dNC13)
        {
            _cipcOptions.setNativeC13(dNC13);
            bChanged = true;
        }
        if(dNH2 != -1 && _cipcOptions.getNativeH2() != dNH2)
        {
            _cipcOptions.setNativeH2(dNH2);
            bChanged = true;
        }	
        if(dNN15 != -1 && _cipcOptions.getNativeN15() != dNN15)
        {
            _cipcOptions.setNativeN15(dNN15);
            bChanged = true;
        }
        if(dNO18 != -1 && _cipcOptions.getNativeO18() != dNO18)
        {
            _cipcOptions.setNativeO18(dNO18);
            bChanged = true;
        }
        
        // An unchecked box forces -1 whatever the field text, which is how a labeling abundance is
        // cleared. A checked box with unparsable text also gets -1 from the getter, so it clears
        // the stored value as well, unlike the native rows, which keep theirs.
        if(!jCB_C13Labeled.isSelected())
            dLC13 = -1;
        // No -1 guard here, so -1 is stored whenever it differs from the current value. Example:
        // stored 0.9893 and box unchecked gives dLC13 = -1, and setLabeledC13(-1) runs.
        if(_cipcOptions.getLabeledC13() != dLC13)
        {
                _cipcOptions.setLabeledC13(dLC13);
                bChanged = true;
        }
        if(!jCB_H2Labeled.isSelected())
            dLH2 = -1;
        if(_cipcOptions.getLabeledH2() != dLH2)
        {
            _cipcOptions.setLabeledH2(dLH2);
            bChanged = true;
        }
        if(!jCB_N15Labeled.isSelected())
            dLN15 = -1;
        if(_cipcOptions.getLabeledN15() != dLN15 )
        {
            _cipcOptions.setLabeledN15(dLN15);
            bChanged = true;
        }
        if(!jCB_O18Labeled.isSelected())
            dLO18 = -1;
        if(_cipcOptions.getLabeledO18() != dLO18)
        {
            _cipcOptions.setLabeledO18(dLO18);
            bChanged = true;
        }
        // Resolution is set whenever its text parses, with no comparison to the stored value. The
        // field is parsed once for the check and again for the value passed on.
        if(getResolution() != -1)
            _cipcOptions.setResolution(getResolution());
    }
    
    /**
     * Builds the whole widget tree. It creates the components, then sets each subpanel's texts,
     * listeners and GroupLayout groups, inner panels before the panels that contain them. Last
     * comes this panel's layout, which stacks the abundance section above the instrument section.
     */
    private void initComponents()
    {
        // Every component is created before any layout is built, because each GroupLayout below
        // refers to components from several subpanels.
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel5 = new JPanel();
        jLabel6 = new JLabel();
        jTF_H2Native = new JTextField();
        jTF_C13Native = new JTextField();
        jTF_N15Native = new JTextField();
        jTF_O18Native = new JTextField();
        jPanel6 = new JPanel();
        jLabel7 = new JLabel();
        jCB_H2Labeled = new JCheckBox();
        jTF_H2Labeled = new JTextField();
        jCB_C13Labeled = new JCheckBox();
        jTF_C13Labeled = new JTextField();
        jCB_N15Labeled = new JCheckBox();
        jTF_N15Labeled = new JTextField();
        jCB_O18Labeled = new JCheckBox();
        jTF_O18Labeled = new JTextField();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        jLabel9 = new JLabel();
        jTF_Resolution = new JTextField();

        // Titled section holding three columns: jPanel4 with row names, jPanel5 with native
        // fields, and jPanel6 with checkboxes and labeled fields. Style 1 in the Font constructor
        // is Font.BOLD.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Element Abundances", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11)));
        // setOpaque(false) here and on the subpanels lets this panel's background show through.
        jPanel1.setOpaque(false);

        jPanel4.setOpaque(false);

        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Element");

        // Rows run hydrogen, carbon, nitrogen, oxygen from top to bottom. jPanel5 and jPanel6
        // stack their fields in the same order, so each row name sits beside its fields.
        jLabel1.setText("Hydrogen2 (H2)");

        jLabel2.setText("Carbon13 (C13)");

        jLabel3.setText("Nitrogen15 (N15)");

        jLabel4.setText("Oxygen18 (O18)");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Every name label has a preferred width of 165 and may stretch to Short.MAX_VALUE, so the
        // name column can widen.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
        );
        // Label rows are placed by fixed heights and gaps and are not linked to the text fields in
        // jPanel5 or jPanel6. Resizing a field there does not move these labels.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 17, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel5.setOpaque(false);

        jLabel6.setFont(new Font("Tahoma", 1, 11));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("Natural Relative Abundance (%)");

        // Default texts are percentages shown until initDaltaVioItems replaces them; for example,
        // getNativeH2 reads "0.0115" as 0.000115.
        jTF_H2Native.setText("0.0115");

        jTF_C13Native.setText("1.07");

        jTF_N15Native.setText("0.368");

        jTF_O18Native.setText("0.205");

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The four native fields share one parallel group between fixed 44 and 46 pixel gaps, so
        // they take the same width, preferred 93 and growing with the column.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jTF_O18Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .addComponent(jTF_C13Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .addComponent(jTF_H2Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .addComponent(jTF_N15Native, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                )
                .addGap(46, 46, 46)
            )
        );
        // The N15 field has an explicit preferred height of 20, while the other native fields use
        // their own preferred heights.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_H2Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_C13Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_N15Native, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_O18Native, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        jPanel6.setOpaque(false);

        jLabel7.setFont(new Font("Tahoma", 1, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("Labeling Relative Abundance (%)");

        jCB_H2Labeled.setOpaque(false);
        // Each checkbox listener only toggles its field's enabled state and never touches the
        // text, so unchecking and rechecking a box restores the same number.
        jCB_H2Labeled.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jCB_H2LabeledActionPerformed(evt);
            }
        });

        // Labeled fields start disabled and their boxes unchecked, the same state setCompositions
        // shows for -1. The texts still parse once a box is checked, e.g. "99.9885" to 0.999885.
        jTF_H2Labeled.setText("99.9885");
        jTF_H2Labeled.setEnabled(false);

        jCB_C13Labeled.setOpaque(false);
        jCB_C13Labeled.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jCB_C13LabeledActionPerformed(evt);
            }
        });

        jTF_C13Labeled.setText("98.93");
        jTF_C13Labeled.setEnabled(false);

        jCB_N15Labeled.setOpaque(false);
        jCB_N15Labeled.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jCB_N15LabeledActionPerformed(evt);
            }
        });

        jTF_N15Labeled.setText("99.632");
        jTF_N15Labeled.setEnabled(false);

        jCB_O18Labeled.setOpaque(false);
        jCB_O18Labeled.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                jCB_O18LabeledActionPerformed(evt);
            }
        });

        jTF_O18Labeled.setText("99.757");
        jTF_O18Labeled.setEnabled(false);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // Each row is a sequential group of checkbox, related gap and field, and the rows share
        // one leading parallel group. This gives the checkboxes a common left edge and lets the
        // fields widen from a preferred 88 pixels.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(38, 38, 38)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jCB_O18Labeled)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTF_O18Labeled, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                    )
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jCB_N15Labeled)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTF_N15Labeled, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                    )
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jCB_C13Labeled)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTF_C13Labeled, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                    )
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jCB_H2Labeled)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTF_H2Labeled, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                    )
                )
                .addGap(40, 40, 40)
            )
        );
        // Each checkbox and its field share a parallel group so they occupy the same row. Only the
        // C13 field gets a flexible height, with a preferred 21.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCB_H2Labeled)
                    .addComponent(jTF_H2Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTF_C13Labeled, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                    .addComponent(jCB_C13Labeled)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCB_N15Labeled)
                    .addComponent(jTF_N15Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCB_O18Labeled)
                    .addComponent(jTF_O18Labeled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );

        // Columns run left to right: the name column at preferred width, the native fields, a
        // fixed 32 pixel gap, then the labeled fields. The two field columns share any extra
        // width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(32, 32, 32)
                .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        // jPanel4 and jPanel5 sit in a non-resizable parallel group with maximum Short.MAX_VALUE,
        // so both take that group's height, while jPanel6 keeps its own preferred height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        // Second titled section, holding only the resolution row.
        jPanel3.setBorder(BorderFactory.createTitledBorder(null, "Instrument Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 11)));
        jPanel3.setOpaque(false);

        jPanel2.setOpaque(false);

        // jPanel2 is the label column of this section, fixed at 142 pixels, with a trailing gap of
        // at least 21.
        jLabel8.setText("Resolution");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE)
            )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel8)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        // jPanel8 has no components. Its gaps only reserve up to 207 by 26 pixels and take extra
        // width to the right of the resolution field.
        jPanel8.setOpaque(false);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 207, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 26, Short.MAX_VALUE)
        );

        jPanel9.setOpaque(false);

        // jLabel9 is styled like the column headers but never given text, so it only occupies the
        // space above the resolution field.
        jLabel9.setFont(new Font("Tahoma", 1, 11));
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);

        // Shown until initDaltaVioItems runs; getResolution parses this default to 20000.
        jTF_Resolution.setText("20000");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The resolution field sits between fixed 44 and 52 pixel gaps, with a preferred width of
        // 97 that grows with the column.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addComponent(jTF_Resolution, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                .addGap(52, 52, 52)
            )
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTF_Resolution, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            )
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        // The non-resizable parallel group gives jPanel8 and jPanel9 the same height, while
        // jPanel2 keeps its preferred height.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel9, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap()
            )
        );

        // Both sections span this panel's full width. The abundance section keeps its preferred
        // height and the instrument section, preferred 63, takes any extra vertical space.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 63, Short.MAX_VALUE)
            )
        );
    }
    
    /**
     * Wired to the H2 checkbox in initComponents. In updateIQ2IPC it is the checkbox state, not
     * the field's enabled state, that decides whether the labeled value is sent.
     */
    private void jCB_H2LabeledActionPerformed(ActionEvent evt)
    {                                          
        jTF_H2Labeled.setEnabled(jCB_H2Labeled.isSelected());
    }                                         

    private void jCB_C13LabeledActionPerformed(ActionEvent evt)
    {                                          
        jTF_C13Labeled.setEnabled(jCB_C13Labeled.isSelected());
    }                                        

    private void jCB_N15LabeledActionPerformed(ActionEvent evt)
    {                                          
        jTF_N15Labeled.setEnabled(jCB_N15Labeled.isSelected());
    }                                         

    private void jCB_O18LabeledActionPerformed(ActionEvent evt)
    {                                          
        jTF_O18Labeled.setEnabled(jCB_O18Labeled.isSelected());
    }                                         

    // Declare elements and resolution panel user interface fields
    private JCheckBox jCB_C13Labeled;
    /**
     * The checkbox state decides whether a labeling abundance is written out. An unchecked box
     * makes updateIQ2IPC send -1 no matter what its field holds.
     */
    private JCheckBox jCB_H2Labeled;
    private JCheckBox jCB_N15Labeled;
    private JCheckBox jCB_O18Labeled;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * All abundance fields hold percentages that the getters divide by 100. The native fields are
     * always read, and each labeled field counts only while its checkbox is selected.
     */
    private JTextField jTF_C13Labeled;
    private JTextField jTF_C13Native;
    private JTextField jTF_H2Labeled;
    private JTextField jTF_H2Native;
    private JTextField jTF_N15Labeled;
    private JTextField jTF_N15Native;
    private JTextField jTF_O18Labeled;
    private JTextField jTF_O18Native;
    private JTextField jTF_Resolution;
}
