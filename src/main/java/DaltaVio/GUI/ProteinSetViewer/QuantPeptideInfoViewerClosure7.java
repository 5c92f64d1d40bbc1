/*
 * Opens a QuantPeptideInfoViewer dialog owned by a new JFrame and ends the whole process with
 * System.exit(0) when that dialog's window is closed.
 */
package DaltaVio.GUI.ProteinSetViewer;

final class QuantPeptideInfoViewerClosure7 implements Runnable 
{
	public void run()
	{
	    QuantPeptideInfoViewer dialog = new QuantPeptideInfoViewer (new javax.swing.JFrame(), true);

	    dialog.addWindowListener
	    (
	        new java.awt.event.WindowAdapter() 
	        {
	            public void windowClosing(java.awt.event.WindowEvent e) 
	            {
	                System.exit(0);
	            }
	        }
	    );

	    dialog.setVisible (true);
	}
}
