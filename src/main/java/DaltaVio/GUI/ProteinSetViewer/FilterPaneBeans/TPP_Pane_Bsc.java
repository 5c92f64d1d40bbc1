package DaltaVio.GUI.ProteinSetViewer.FilterPaneBeans;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.Utils.InputValidation;

import java.awt.EventQueue;

// Basic probability filter panel: minimum peptide and protein group probability boxes.
public class TPP_Pane_Bsc extends javax.swing.JPanel {  
	
	/**
	 * Constructor
	 */
	public TPP_Pane_Bsc() {
		// All child components are built here, so no getter or setter may run before this call.
		initComponents();
	}

	/**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel4 = new javax.swing.JPanel();
        jLabelPepProb = new javax.swing.JLabel();
        jTextFieldMinPepProb = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        jLabelProGroupProb = new javax.swing.JLabel();
        jTextFieldMinProGroupProb = new javax.swing.JTextField();

        setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
        // Titled etched border that groups the three rows under one heading.
        setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Probability Filters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 1, 12)));

        jPanel4.setOpaque(false);

        jLabelPepProb.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelPepProb.setText("Min Peptide Probability");

        // A caret listener fires on every caret move, and also after each edit or setText call. So
        // the check runs on each keystroke, not only when focus leaves the box.
        jTextFieldMinPepProb.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinPepProbCaretUpdate(evt);
            }
        });

        // The label sits on the left and the 49-wide field on the right. The gap between them
        // stretches, so the field stays on the right edge as the panel widens.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jLabelPepProb)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 94, Short.MAX_VALUE)
                .add(jTextFieldMinPepProb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 49, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabelPepProb)
                .add(jTextFieldMinPepProb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel5.setOpaque(false);

        jLabelProGroupProb.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelProGroupProb.setText("Min Protein Group Probability");

        jTextFieldMinProGroupProb.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldMinProGroupProbCaretUpdate(evt);
            }
        });

        // The minimum gap here is smaller (60) because this row's label is longer. The field is
        // also 48 wide, not 49.
        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabelProGroupProb)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 60, Short.MAX_VALUE)
                .add(jTextFieldMinProGroupProb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabelProGroupProb)
                .add(jTextFieldMinProGroupProb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The rows are stacked at their preferred heights with an unrelated gap between each. The
        // horizontal group lets each row fill the full width.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checks the peptide probability text after each caret change. Invalid text shows the error
     * dialog and then clears the box.
     */
    private void jTextFieldMinPepProbCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextFieldMinPepProbCaretUpdate
    	
    	boolean valid =
        	InputValidation.isValidDouble(jTextFieldMinPepProb.getText());
    	if(!valid) {
    		InputValidation.showErrorDialog();
            // Clearing is deferred with invokeLater. The caret event can arrive while the document
            // is still handling the edit, and mutating it from inside that notification is not
            // allowed. The later setText fires this listener again with the empty text.
            EventQueue.invokeLater(new Runnable() {
		        public void run() {
		        	jTextFieldMinPepProb.setText("");
		        }
    		});
    	}
    }//GEN-LAST:event_jTextFieldMinPepProbCaretUpdate

    /**
     * Same check as the peptide box, for the protein group probability box.
     */
    private void jTextFieldMinProGroupProbCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_jTextFieldMinProGroupProbCaretUpdate
    	
    	boolean valid =
        	InputValidation.isValidDouble(jTextFieldMinProGroupProb.getText());
    	if(!valid) {
    		InputValidation.showErrorDialog();
            EventQueue.invokeLater(new Runnable() {
		        public void run() {
		        	jTextFieldMinProGroupProb.setText("");
		        }
    		});
    	}
    }//GEN-LAST:event_jTextFieldMinProGroupProbCaretUpdate

	/**
	 * Returns the text content of the min peptide probability box.
	 * @return
	 */
	public String getMinPepProb() {
		// Returns the text unparsed. It may be empty, for example after invalid input was cleared.
		return jTextFieldMinPepProb.getText();
	}
	
	/**
	 * Sets the specified min peptide probability.
	 * @param _dVal
	 */
	public void setMinPepProb(double _dVal) {
		// Double.toString decides the format, so 0.95 shows as "0.95" but 0.0001 shows as
		// "1.0E-4".
		jTextFieldMinPepProb.setText(Double.toString(_dVal));		
	}

	/**
	 * Sets the specified min Protein group probability
	 * @param _dVal
	 */
	public void setMinProGroupProb(double _dVal) {
		jTextFieldMinProGroupProb.setText(Double.toString(_dVal));
	}

	/**
	 * Returns the text content of the Min protein group probability box.
	 * @return
	 */
	public String getMinProGroupProb() {
		// Returns the text unparsed; it may be empty.
		return jTextFieldMinProGroupProb.getText();
	}

	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelPepProb;
    private javax.swing.JLabel jLabelProGroupProb;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JTextField jTextFieldMinPepProb;
    private javax.swing.JTextField jTextFieldMinProGroupProb;
    // End of variables declaration//GEN-END:variables
}
