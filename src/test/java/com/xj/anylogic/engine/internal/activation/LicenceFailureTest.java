package com.xj.anylogic.engine.internal.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import testsupport.Proc;

class LicenceFailureTest {

	@Test
	void aFailedCheckPausesOnlyRegisteredRunningModelsOnTheirQueueShowsTheNoticeAndEnds() throws Exception {
		// The probe gets its own JVM because the licence manager ends that process. Only running
		// is refreshed, once on thread "model", and idle and dropped keep their states.
		Proc run = Proc.java(FailingCheckProbe.class);
		assertTrue(run.out.contains("returned null"), run.out);
		assertTrue(run.out.contains("running [model:1 ] 1 idle [] 1 dropped [] 2"), run.out);
		assertTrue(run.out.contains("notice shown"), run.out);
		assertFalse(run.out.contains("still alive"), run.out);
		assertEquals(0, run.exit, run.out);
	}
}
