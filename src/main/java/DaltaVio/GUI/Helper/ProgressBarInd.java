package DaltaVio.GUI.Helper;

import javax.swing.JProgressBar;

/**
 * Progress window for a job of unknown length: a running bar with the current step as text, closed when the job reports it is done.
 * The window is ProgressBar's, around a running bar.
 */
public class ProgressBarInd extends ProgressBar {

	public ProgressBarInd(String _title) {
		// The default bar runs from 0 to 100; only its maximum is used, to show it full at the
		// end.
		super(_title, new JProgressBar(), 350);
		jProgressBar1.setIndeterminate(true);
		// With string painting on, an empty string keeps a percentage from showing while the bar
		// runs.
		jProgressBar1.setString("");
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
	@Override
	public void updateProgress() {
		// A single call ends the job, whatever the bar shows.
		jProgressBar1.setIndeterminate(false);
		jProgressBar1.setValue(jProgressBar1.getMaximum());
		setVisible(false);
		dispose();
	}
}
