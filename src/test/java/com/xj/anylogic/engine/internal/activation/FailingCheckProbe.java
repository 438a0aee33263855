package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.Launcher;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.Verifier;
import com.xj.anylogic.engine.presentation.Presentation;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;

import example.ExampleExperiment;
import testsupport.Gui;

/**
 * A host whose licence check fails while models run, in a process of its own. It prints what it
 * saw; the licence manager is to end the program before "still alive".
 */
public final class FailingCheckProbe {

	/**
	 * Records every refresh as thread-name:state, so the output shows which thread paused which
	 * model and in what state.
	 */
	static final class Watched extends Presentation {
		volatile String seen = "";

		Watched(boolean running) {
			super(new ExampleExperiment(), new JFrame());
			if (running)
				getExperiment().run();
		}

		@Override
		public void refresh() {
			seen += Thread.currentThread().getName() + ":" + getExperiment().getState() + " ";
			super.refresh();
		}

		String drained() throws InterruptedException {
			CountDownLatch done = new CountDownLatch(1);
			// The countdown is queued behind the commands already on the model's queue, so
			// anything the check put there has run by then. The wait is capped at 10 seconds.
			getExperiment().getEngine().modelExecutionCommandQueue.enqueue(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			return "[" + seen + "] " + getExperiment().getState();
		}
	}

	public static void main(String[] args) throws Exception {
		Launcher.resolveCanonicalName(Verifier.class.getCanonicalName().toCharArray());
		LicenseManager manager = (LicenseManager) Verifier.getInstance();
		// running and dropped are started and idle is not. dropped is unregistered before the
		// check. running is registered twice but must be refreshed only once.
		Watched running = new Watched(true), idle = new Watched(false), dropped = new Watched(true);
		manager.registerPresentation(running);
		manager.registerPresentation(running);
		manager.registerPresentation(idle);
		manager.registerPresentation(dropped);
		manager.unregisterPresentation(dropped);
		// A failed check makes getLicense return null.
		System.out.println("returned " + manager.getLicense(true));
		System.out.println("running " + running.drained() + " idle " + idle.drained() + " dropped " + dropped.drained());
		Gui.waitForWindow(w -> Gui.all(w, JLabel.class).stream().anyMatch(l -> LocaleStrings.shutdownMessage.equals(l.getText())));
		System.out.println("notice shown");
		System.out.flush();
		// The licence manager must end the process within these 30 seconds, so "still alive" never
		// prints.
		Thread.sleep(30000);
		System.out.println("still alive");
	}
}
