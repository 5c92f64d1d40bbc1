package DaltaVio.App;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread and then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

	/**
	 * Written on the worker thread and read by get() on another, so it is only accessed through
	 * the synchronized getValue() and setValue().
	 */
	private Object value;

	/**
	 * Holds the worker thread; cleared when construct() returns.
	 */
	private static class ThreadVar {
		private Thread thread;

		ThreadVar(Thread _t) {
			thread = _t;
		}

		synchronized Thread get() {
			return thread;
		}

		synchronized void clear() {
			thread = null;
		}
	}

	private ThreadVar threadVar;

	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object _x) {
		value = _x;
	}

	/**
	 * Does the work on the worker thread; the result is returned by get().
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned.
	 */
	public void finished() {
	}

	/**
	 * Interrupts the worker thread.
	 */
	public void interrupt() {
		Thread t = threadVar.get();
		if (t != null) {
			t.interrupt();
		}
		// Cleared even if the thread was never started, so start() does nothing afterwards and
		// get() returns the current value without waiting.
		threadVar.clear();
	}

	/**
	 * Waits for construct() to finish and returns its value; null if interrupted.
	 */
	public Object get() {
		while (true) {
			Thread t = threadVar.get();
			if (t == null) {
				return getValue();
			}
			try {
				t.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag, which the caught InterruptedException had
				// cleared.
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};

		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					threadVar.clear();
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};

		Thread t = new Thread(doConstruct);
		threadVar = new ThreadVar(t);
	}

	/**
	 * Starts the worker thread.
	 */
	public void start() {
		Thread t = threadVar.get();
		// After interrupt(), or once construct() has returned, the thread is cleared and this does
		// nothing.
		if (t != null) {
			t.start();
		}
	}
}
