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
 * Small progress window for a job of a known number of steps; it closes itself when the last step is reported.
 */
public class ProgressBar extends JFrame {

	protected JProgressBar jProgressBar1;

	/**
	 * _iNumSteps is the number of updateProgress calls the job makes; the bar shows the share done.
	 */
	public ProgressBar(String _title, int _iNumSteps) {
		// The range is 0 to _iNumSteps. With 4 steps each call adds 25%, and the fourth call
		// closes the window. With 0 steps the first call closes it.
		this(_title, new JProgressBar(0, _iNumSteps), 300);
	}

	/**
	 * The window around the given bar, _iWidth wide (ProgressBarInd passes its running bar).
	 */
	protected ProgressBar(String _title, JProgressBar _bar, int _iWidth) {
		super(_title);

		jProgressBar1 = _bar;
		jProgressBar1.setValue(0);
		jProgressBar1.setStringPainted(true);
		// Only the width varies; the bar is always 22 pixels high.
		jProgressBar1.setPreferredSize(new Dimension(_iWidth, 22));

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
		// Null centres the window on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Moves the bar one step on; on reaching the step count the window is disposed, and further
	 * calls only leave it full.
	 */
	public void updateProgress() {
		int iValue = jProgressBar1.getValue() + 1;
		jProgressBar1.setValue(iValue);

		// >= rather than == so that calls past the count still close it; the value never goes
		// beyond the maximum.
		if (iValue >= jProgressBar1.getMaximum()) {
			setVisible(false);
			dispose();
		}
	}
}
