package com.xj.anylogic.engine.internal.activation;

import static com.xj.anylogic.engine.internal.activation.WizardTest.enabled;
import static com.xj.anylogic.engine.internal.activation.WizardTest.shows;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Window;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import testsupport.Gui;

/** Job 1, in a JVM of its own: only the first wizard built on a new settings store shows the terms. */
class TermsPageTest {

	@Test
	void firstRunOpensOnTheTermsAndCancelThereForgetsTheSettings() throws Exception {
		// With a new store, this wizard is the first one built, so it opens on the terms.
		SettingsStore.getInstance().delete();
		LicenseManager.isActive();
		// A FutureTask lets the test wait for showModal to return and check that its result is
		// null.
		FutureTask<Object> run = new FutureTask<>(ActivationDialog::showModal);
		new Thread(run).start();
		Window w = Gui.waitForWindowWith(LocaleStrings.NEXT);
		AbstractButton accept = Gui.button(w, LocaleStrings.acceptCheckBoxText);

		assertTrue(shows(w, LocaleStrings.termsPageTitle));
		// The terms start unaccepted, with Next, Back and Finish all off.
		assertFalse(Gui.edt(accept::isSelected));
		assertFalse(enabled(w, LocaleStrings.NEXT));
		assertFalse(enabled(w, LocaleStrings.BACK));
		assertFalse(enabled(w, LocaleStrings.FINISH));

		Gui.click(accept);
		assertTrue(enabled(w, LocaleStrings.NEXT));
		Gui.click(accept);
		assertFalse(enabled(w, LocaleStrings.NEXT));
		assertTrue(shows(w, LocaleStrings.notAcceptedMessage));

		Gui.click(accept);
		Gui.click(Gui.button(w, LocaleStrings.NEXT));
		assertTrue(shows(w, LocaleStrings.choicePageTitle));
		Gui.click(Gui.button(w, LocaleStrings.BACK));
		assertTrue(shows(w, LocaleStrings.termsPageTitle));
		// Acceptance is kept when coming back to the terms.
		assertTrue(Gui.edt(accept::isSelected));

		// Marker flushed to the store. Cancelling on the first run deletes the store, so the
		// marker must be gone.
		SettingsStore.getInstance().setProperty("probe", "kept");
		SettingsStore.getInstance().flush();
		Gui.click(Gui.button(w, LocaleStrings.CANCEL));
		assertNull(run.get(20, TimeUnit.SECONDS));
		assertNull(SettingsStore.getInstance().getProperty("probe"));
	}
}
