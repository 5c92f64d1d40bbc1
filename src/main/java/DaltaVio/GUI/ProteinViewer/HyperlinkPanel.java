/*
 * Shows a single bold blue label that behaves like a web link: a click opens the stored address in
 * the system browser through java.awt.Desktop. Hovering switches the cursor to a hand and leaving
 * restores the default. Callers set the visible text with setLabel and the target with setURL; the
 * address is only parsed when the label is clicked.
 */
package DaltaVio.GUI.ProteinViewer;

import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.GroupLayout;

public class HyperlinkPanel extends javax.swing.JPanel {

	// storage string
	private String URL;
	
    /** Creates new form HyperlinkPanel */
    public HyperlinkPanel() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelHyperlink = new javax.swing.JLabel();

        jLabelHyperlink.setFont(new java.awt.Font("Tahoma", 1, 11));
        // The bold font and the RGB (51, 51, 255) blue give the label its link-like look.
        jLabelHyperlink.setForeground(new java.awt.Color(51, 51, 255));
        jLabelHyperlink.setText("Jane Roe");
        // Three mouse events are wired to the label: a click opens the link, and enter and exit
        // toggle the cursor.
        jLabelHyperlink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelHyperlinkMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabelHyperlinkMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabelHyperlinkMouseExited(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The label has a fixed preferred width of 334 pixels, so longer text is cut off with an
        // ellipsis by JLabel rather than widening the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelHyperlink, GroupLayout.PREFERRED_SIZE, 334, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabelHyperlink)
        );
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Builds a URI from the stored string and hands it to the desktop browser; a null URL (setURL
	 * never called) raises NullPointerException, a malformed one URISyntaxException, and an
	 * unsupported desktop an exception too, all caught and printed to standard output only.
	 */
	private void jLabelHyperlinkMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHyperlinkMouseClicked
		try {
			Desktop.getDesktop().browse(new URI(URL));
		} catch (Exception ex) {
			System.out.println("error on opening browser: " + ex.getMessage());
		}
	}//GEN-LAST:event_jLabelHyperlinkMouseClicked

	private void jLabelHyperlinkMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHyperlinkMouseEntered
		// The cursor is set on the panel, and the label shows it because it sets no cursor of its
		// own.
		setCursor(new Cursor(Cursor.HAND_CURSOR)); // show user it's a hyperlink
	}//GEN-LAST:event_jLabelHyperlinkMouseEntered

	private void jLabelHyperlinkMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelHyperlinkMouseExited
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_jLabelHyperlinkMouseExited

	/**
	 * Updates the label.
	 * @param _strLabel
	 */
	public void setLabel(String _strLabel) {
		// Calling toString on the argument means a null label throws NullPointerException before
		// the text is changed.
		jLabelHyperlink.setText(_strLabel.toString());
	}
	
	/**
	 * Updates to the new URL.
	 * @param _strURL
	 */
	public void setURL(String _strURL) {
		// The address is stored as given and not checked until the label is clicked.
		URL = _strURL;
	}
	
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelHyperlink;
    // End of variables declaration//GEN-END:variables

	
}
