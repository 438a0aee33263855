/*
 * Command queued by LicenseManager.runExperiments: it runs a paused experiment and then refreshes
 * its presentation, in that order, on the engine's command queue.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.presentation.Presentation;

final class RunAndRefreshTask implements Runnable {
	private LicenseManager owner;

	RunAndRefreshTask(LicenseManager owner, Experiment experiment, Presentation presentation) {
		this.experiment = experiment;
		this.presentation = presentation;
	}
	private final Experiment experiment;
	private final Presentation presentation;
	
	@Override
	public void run() {
		experiment.run();
		presentation.refresh();
	}
}
