package DaltaVio.GUI.Charts;

import DaltaVio.App.DaltaVioConstants;
import DaltaVio.GUI.Helper.FileLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

// Dialog that saves one chart as a PNG file, or several charts as PNG files in one folder, at a chosen size.
public class ImageExportUtility extends JDialog {

	private static final int DEFAULT_WIDTH = 800;
	private static final int DEFAULT_HEIGHT = 600;

	private JFrame parent;
	private JFreeChart[] charts;
	private String[] imageNames;
	/** true: the path box holds a folder and every chart is written there under its own name. */
	private boolean bMultiple;

	/**
	 * One chart: the path box starts at _outFile, and the chart is written to whatever file the
	 * box names when Save is pressed.
	 */
	public ImageExportUtility(JFrame _parent, File _outFile, JFreeChart _chart, String _sImageName) {
		super(_parent, "Export Plot", true);
		this.parent = _parent;
		this.charts = new JFreeChart[] { _chart };
		this.imageNames = new String[] { _sImageName };
		this.bMultiple = false;
		initComponents(_outFile);
	}

	/**
	 * Several charts: _outDir is the folder, and chart i is written there as _sImageNames[i].
	 */
	public ImageExportUtility(JFrame _parent, File _outDir, JFreeChart[] _charts, String[] _sImageNames) {
		super(_parent, "Export Plots", true);
		this.parent = _parent;
		this.charts = _charts;
		this.imageNames = _sImageNames;
		this.bMultiple = true;
		initComponents(_outDir);
	}

	private void initComponents(File _file) {
		jTextFieldPath = new JTextField(35);
		jButtonBrowse = new JButton("Browse...");
		// The spinners keep sizes between 50 and 10000 pixels, in steps of 50. saveImages reads
		// them through Number.
		jSpinnerWidth = new JSpinner(new SpinnerNumberModel(DEFAULT_WIDTH, 50, 10000, 50));
		jSpinnerHeight = new JSpinner(new SpinnerNumberModel(DEFAULT_HEIGHT, 50, 10000, 50));
		jButtonSave = new JButton("Save");
		jButtonCancel = new JButton("Cancel");

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		// With a null file the path box starts empty.
		if (_file != null) jTextFieldPath.setText(_file.getAbsolutePath());

		jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browse();
			}
		});
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The dialog stays open when writing fails or the user refuses to replace a file,
				// so the choices can be changed and saved again.
				if (saveImages()) dispose();
			}
		});
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});

		JPanel jPanelFields = new JPanel(new GridBagLayout());
		jPanelFields.setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 6, 4, 6);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0; c.gridy = 0;
		jPanelFields.add(new JLabel(bMultiple ? "Folder:" : "File:"), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1.0;
		jPanelFields.add(jTextFieldPath, c);
		c.gridx = 2; c.fill = GridBagConstraints.NONE; c.weightx = 0;
		jPanelFields.add(jButtonBrowse, c);
		c.gridx = 0; c.gridy = 1;
		jPanelFields.add(new JLabel("Width (pixels):"), c);
		c.gridx = 1;
		jPanelFields.add(jSpinnerWidth, c);
		c.gridx = 0; c.gridy = 2;
		jPanelFields.add(new JLabel("Height (pixels):"), c);
		c.gridx = 1;
		jPanelFields.add(jSpinnerHeight, c);

		JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jPanelButtons.setOpaque(false);
		jPanelButtons.add(jButtonSave);
		jPanelButtons.add(jButtonCancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jPanelFields, BorderLayout.CENTER);
		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Lets the user pick the PNG file (one chart) or the folder (several charts).
	 */
	private void browse() {
		File curFile = new File(jTextFieldPath.getText());
		JFileChooser chooser = new JFileChooser();
		if (bMultiple) {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// In folder mode the chooser opens in the folder itself rather than in its parent.
			chooser.setCurrentDirectory(curFile);
		}
		else {
			// A bare file name has no parent; the chooser then starts in its default directory.
			chooser.setCurrentDirectory(curFile.getParentFile());
			chooser.setSelectedFile(curFile);
		}
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			jTextFieldPath.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Writes the chart(s) at the chosen size. A single file gets ".png" added when it has no such
	 * ending, and an existing file is only replaced after the user agrees. On success the chart
	 * window is told the folder and file name, so the next export starts there.
	 * @return true when everything was written
	 */
	boolean saveImages() {
		int iWidth = ((Number) jSpinnerWidth.getValue()).intValue();
		int iHeight = ((Number) jSpinnerHeight.getValue()).intValue();
		String sPath = jTextFieldPath.getText().trim();
		try {
			if (bMultiple) {
				File dir = new File(sPath);
				// An existing folder is used as is. mkdirs also creates any missing parent
				// folders.
				if (!dir.isDirectory() && !dir.mkdirs()) {
					JOptionPane.showMessageDialog(this, "Cannot create folder " + sPath, "Alert", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// In folder mode existing files are replaced without asking, and imageNames needs
				// at least charts.length entries. If one write fails, the files written before it
				// stay on disk and false is returned.
				for (int i = 0; i < charts.length; i++) {
					ChartUtilities.saveChartAsPNG(new File(dir, withPngEnding(imageNames[i])), charts[i], iWidth, iHeight);
				}
				// Several files were written, so only the folder is passed on, with an empty file
				// name.
				notifyParent(dir.getAbsolutePath(), "");
			}
			else {
				// The ending check ignores case: "plot.PNG" is kept and "plot" becomes "plot.png".
				// The existence check below therefore looks at the file that is actually written.
				File outFile = new File(withPngEnding(sPath));
				if (outFile.exists()) {
					int iAnswer = JOptionPane.showConfirmDialog(this, "File " + outFile.getName() + " exists. Replace it?", "Export Plot", JOptionPane.YES_NO_OPTION);
					if (iAnswer != JOptionPane.YES_OPTION) return false;
				}
				// If the folders cannot be made, the write below fails with an IOException.
				if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
				ChartUtilities.saveChartAsPNG(outFile, charts[0], iWidth, iHeight);
				// A bare file name has no parent, so the folder passed on is empty.
				notifyParent(outFile.getParentFile() == null ? "" : outFile.getParentFile().getAbsolutePath(), outFile.getName());
			}
			return true;
		}
		catch (IOException e) {
			// Only IOException is handled here. Any other exception goes on to the button listener
			// and the dialog stays open.
			FileLogger.getLogger().log(Level.SEVERE, "Error occured while exporting plot. " + e.getMessage());
			JOptionPane.showMessageDialog(this, "Error occured while exporting plot.\n" + e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Adds ".png" unless the name already ends with it in any case.
	 */
	private static String withPngEnding(String _sName) {
		return _sName.toLowerCase().endsWith(".png") ? _sName : _sName + ".png";
	}

	/**
	 * Every chart window declares setExportPath(String folder, String fileName); the parent is only
	 * known as a JFrame here, so the method is looked up by name. A parent without it is left alone.
	 */
	private void notifyParent(String _sDir, String _sFileName) {
		if (parent == null) return;
		try {
			// getMethod finds only public methods, including inherited ones. When there is none,
			// nothing happens and nothing is logged.
			Method m = parent.getClass().getMethod("setExportPath", String.class, String.class);
			m.invoke(parent, _sDir, _sFileName);
		}
		catch (NoSuchMethodException e) {
		}
		catch (Exception e) {
			// The images are already written at this point, so a failed invoke is only logged and
			// the export still counts as done.
			FileLogger.getLogger().log(Level.SEVERE, "Could not store export path. " + e.getMessage());
		}
	}

	// Variables declaration
	private JButton jButtonBrowse;
	private JButton jButtonCancel;
	private JButton jButtonSave;
	private JSpinner jSpinnerHeight;
	private JSpinner jSpinnerWidth;
	private JTextField jTextFieldPath;
	// End of variables declaration
}
