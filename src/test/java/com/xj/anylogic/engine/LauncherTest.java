package com.xj.anylogic.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.internal.activation.DelayedNotice;
import com.xj.anylogic.engine.internal.activation.SettingsStore;
import com.xj.anylogic.engine.internal.common.LocaleStrings;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.ExampleExperiment;
import testsupport.LaunchProbe;
import testsupport.Proc;

class LauncherTest {

	@BeforeEach
	void noSettings() {
		SettingsStore.getInstance().delete();
	}

	@Test
	void withoutLicenceTheWizardOpensOnTheTermsAndCancelEndsTheProgram() throws Exception {
		Proc run = Proc.java(LaunchProbe.class, ExampleExperiment.class.getName());
		assertTrue(run.out.contains("toggle " + LocaleStrings.acceptCheckBoxText + " false"), run.out);
		assertEquals(0, run.exit, run.out);
	}

	@Test
	void aClassThatIsNoExperimentFallsBackToTheFirstExperimentFound() throws Exception {
		Proc run = Proc.java(LaunchProbe.class, "java.lang.String");
		assertTrue(run.out.contains(String.format(LocaleStrings.INVALID_EXPERIMENT_FORMAT, "java.lang.String")), run.out);
		assertTrue(run.out.contains(String.format(LocaleStrings.ALTERNATE_EXPERIMENT_FORMAT, ExampleExperiment.class.getName())), run.out);
		assertTrue(run.out.contains("toggle " + LocaleStrings.acceptCheckBoxText + " false"), run.out);
		assertEquals(0, run.exit, run.out);
	}

	@Test
	void workFinishedWithinTheFirstSecondReleasesTheNoticeAndEveryOtherWaiter() throws Exception {
		DelayedNotice notice = new DelayedNotice();
		Thread run = new Thread(notice);
		run.start();
		notice.awaitStarted();
		Thread waiter = new Thread(() -> notice.perform(null));
		waiter.setDaemon(true);
		while (run.getState() != Thread.State.TIMED_WAITING)
			Thread.sleep(5);
		waiter.start();
		while (waiter.getState() != Thread.State.WAITING)
			Thread.sleep(5);
		notice.finish();
		run.join(2000);
		waiter.join(2000);
		assertFalse(run.isAlive() || waiter.isAlive());
	}
}
