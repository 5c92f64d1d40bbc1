package DaltaVio.GUI.Helper;

import DaltaVio.App.DaltaVioConstants;

import com.lantarel.face.uiForm.utilClass.UtilMain;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Progress window for a job of unknown length: a running bar with the current step as text, closed when the job reports it is done.
 */
public class ProgressBarInd extends JFrame {

	private JProgressBar jProgressBar1;

	public ProgressBarInd(String _title) {
		super(_title);

		jProgressBar1 = new JProgressBar();
		jProgressBar1.setIndeterminate(true);
		jProgressBar1.setString("");
		jProgressBar1.setStringPainted(true);
		jProgressBar1.setPreferredSize(new Dimension(350, 22));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		panel.setBackground(DaltaVioConstants.DALTAVIO_BASE_COLOR);
		panel.add(jProgressBar1, BorderLayout.CENTER);
		getContentPane().add(panel);

		// The window belongs to the running job, so the user cannot close it half way.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		setIconImage(UtilMain.createImageIcon("/com/lantarel/face/uiForm/utilClass/images/Q_transparent.gif").getImage());
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the step the job is on inside the bar.
	 */
	public void setString(String _text) {
		jProgressBar1.setString(_text);
	}

	/**
	 * The job is done: the bar stops and the window is disposed.
	 */
	public void updateProgress() {
		jProgressBar1.setIndeterminate(false);
		jProgressBar1.setValue(jProgressBar1.getMaximum());
		setVisible(false);
		dispose();
	}
}
