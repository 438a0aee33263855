package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.progress.ProgressDialog;
import com.xj.anylogic.engine.internal.progress.ProgressTask;

import javax.swing.SwingUtilities;

/**
 * Shows a wait dialog only if the awaited work has not called finish() within about one second of
 * run() starting; await() blocks until finish().
 */
public final class DelayedNotice extends ProgressTask<Object> implements Runnable {

	volatile boolean done = false;
	private volatile boolean started = false;
	private final Object startLock = new Object();

	@Override
	public final Object perform(ProgressDialog.Monitor monitor) {
		try {
			if (!this.done) {
				synchronized (this) {
					// The loop guards against spurious wakeups, so only done ends the wait.
					while (!this.done) {
						this.wait();
					}
				}
			}
			return null;
		} catch (Throwable throwable) {
			// Rethrows the caught throwable unchanged without declaring it; an
			// InterruptedException from wait() reaches the caller as is.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Setting done under the same monitor as the waits means a waiter cannot miss the notify
	 * between its check and its wait. run() and perform() may both be waiting, so all are woken.
	 */
	public final synchronized void finish() {
		this.done = true;
		this.notifyAll();
	}

	@Override
	public final void run() {
		// Signals awaitStarted() first, so a caller waiting on the start is released even if run()
		// returns early below.
		synchronized (this.startLock) {
			this.started = true;
			this.startLock.notify();
		}

		try {
			if (this.done) {
				return;
			}

			// Give the work one second to finish before showing the progress dialog
			synchronized (this) {
				// Re-checked under the lock because finish() may have run since the unlocked
				// check; waiting after that would always cost the full second.
				if (this.done) {
					return;
				}

				// finish() notifies this monitor, so the wait ends early when the work completes.
				this.wait(1000L);
			}

			if (this.done) {
				return;
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public final void run() {
					// Checked again on the event thread because finish() may run between
					// scheduling and execution.
					if (DelayedNotice.this.done) {
						return;
					}

					try {
						ProgressDialog.show(null, LocaleStrings.waitMessage, LocaleStrings.waitTitle, false, -1L, DelayedNotice.this);
					} catch (Exception ex) {
						return;
					}
				}
			});
		} catch (InterruptedException exception) {
			return;
		}
	}

	/**
	 * Blocks until run() has begun; an interrupt ends the wait early and silently.
	 */
	public final void awaitStarted() {
		if (this.started) {
			return;
		}

		try {
			synchronized (this.startLock) {
				while (!this.started) {
					this.startLock.wait();
				}
			}
		} catch (InterruptedException exception) {
			return;
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
