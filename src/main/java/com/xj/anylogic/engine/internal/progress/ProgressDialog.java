package com.xj.anylogic.engine.internal.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog with a message and a progress bar, shown while a task runs on a thread of its
 * own. The dialog closes when the task ends.
 */
public final class ProgressDialog {

	private ProgressDialog() {
	}

	/**
	 * Lets a task report how far it has come.
	 */
	public static final class Monitor {
		private final JLabel label;
		private final JProgressBar bar;

		Monitor(JLabel label, JProgressBar bar) {
			this.label = label;
			this.bar = bar;
		}

		public void setProgress(final int percent) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					bar.setIndeterminate(false);
					bar.setValue(percent);
				}
			});
		}

		public void setMessage(final String message) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					label.setText(message);
				}
			});
		}
	}

	/**
	 * Runs the task while the dialog is shown and returns its result, or throws what it threw.
	 * The callers pass cancellable false and delay -1: the dialog has no Cancel button and shows
	 * at once.
	 */
	public static <T> T show(Component parent, String message, String title, boolean cancellable, long delay,
			final ProgressTask<T> task) throws Exception {
		Window owner = parent == null ? null
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		if (owner == null && parent != null)
			owner = JOptionPane.getFrameForComponent(parent);
		final JDialog dialog = new JDialog(owner, title, JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(message);
		JProgressBar bar = new JProgressBar(0, 100);
		bar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(label, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		dialog.setContentPane(panel);
		dialog.pack();
		dialog.setSize(Math.max(dialog.getWidth(), 320), dialog.getHeight());
		dialog.setLocationRelativeTo(parent);

		final Monitor monitor = new Monitor(label, bar);
		final Object[] result = new Object[1];
		final Throwable[] failure = new Throwable[1];
		final Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					result[0] = task.perform(monitor);
				} catch (Throwable t) {
					failure[0] = t;
				} finally {
					// queued behind setVisible, so the dialog is open when this closes it
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.dispose();
						}
					});
				}
			}
		});
		Runnable open = new Runnable() {
			public void run() {
				worker.start();
				dialog.setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			open.run();
		else
			SwingUtilities.invokeAndWait(open);
		worker.join();
		if (failure[0] instanceof Exception)
			throw (Exception) failure[0];
		if (failure[0] != null)
			throw (Error) failure[0];
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
