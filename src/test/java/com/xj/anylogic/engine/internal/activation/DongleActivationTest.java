package com.xj.anylogic.engine.internal.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.dongle.DongleException;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import example.ExampleExperiment;
import testsupport.Gui;
import testsupport.LaunchProbe;
import testsupport.Proc;

/**
 * Each test starts from a deleted settings store, so the wizard opens on the terms page as on a
 * first run.
 */
class DongleActivationTest {

	@BeforeEach
	void noSettings() {
		SettingsStore.getInstance().delete();
	}

	@Test
	@Timeout(120)
	void theDongleOptionIsRefusedAndTheSlotPageChecksRequestsAndCapsNumbers() throws Exception {
		// The licence manager is touched before the wizard is built, in the same order that
		// WizardTest.open uses.
		LicenseManager.isActive();
		// showModal blocks until the wizard closes, so it runs on its own daemon thread while the
		// test thread drives the GUI.
		Thread modal = new Thread(ActivationDialog::showModal);
		modal.setDaemon(true);
		modal.start();
		Window w = Gui.waitForWindowWith(LocaleStrings.NEXT);
		AbstractButton next = Gui.button(w, LocaleStrings.NEXT);
		Gui.click(Gui.button(w, LocaleStrings.acceptCheckBoxText));
		Gui.click(next);
		Gui.click(Gui.button(w, LocaleStrings.dongleOptionLabel));
		Gui.clickLater(next);
		Gui.waitForWindow(x -> x == w && Gui.all(x, JLabel.class).stream().anyMatch(l -> LocaleStrings.manualEntryPrompt.equals(l.getText())));
		JTextField slot = Gui.all(w, JTextField.class).get(0);
		// Zero, a negative number and trailing letters each keep Next off and show the
		// invalid-number label.
		for (String bad : new String[] { "0", "-5", "12a" }) {
			Gui.type(slot, bad);
			assertFalse(next.isEnabled(), bad);
			Gui.find(w, JLabel.class, l -> LocaleStrings.invalidNumberMessage.equals(l.getText()));
		}
		String refused = String.format(LocaleStrings.AUTO_ACTIVATION_FAILED_FORMAT, LocaleStrings.slotDenied);
		// Five distinct slot numbers are each asked and refused. A sixth distinct one, 17, is
		// refused with the cap of 5 in the message. 12, already asked, is still asked again.
		for (String good : new String[] { "12", "13", "14", "15", "16" })
			assertEquals(refused, request(slot, next, good), good);
		assertEquals(String.format(LocaleStrings.AUTO_ACTIVATION_FAILED_FORMAT, String.format(LocaleStrings.tooManySlots, 5)),
				request(slot, next, "17"));
		assertEquals(refused, request(slot, next, "12"), "a number tried before is still asked");
		Gui.click(Gui.button(w, LocaleStrings.CANCEL));
		// Bounded, so a wizard that fails to close cannot hold the test past its timeout.
		modal.join(10000);
	}

	@Test
	void withTheDongleAsMediumTheLauncherIsRefusedAndOffersTheDongleOption() throws Exception {
		// Flushed so the separate process started next reads the active status.
		SettingsStore.getInstance().setProperty(LicenseManager.statusKey, LicenseManager.activeValue);
		SettingsStore.getInstance().flush();
		// Runs in its own JVM. The output must show a DongleException raised through
		// requestLicense and the dongle option switched on, and the process must exit with 0.
		Proc run = Proc.java(LaunchProbe.class, ExampleExperiment.class.getName());
		assertTrue(run.out.contains(DongleException.class.getName() + ": "), run.out);
		assertTrue(run.out.contains(".requestLicense("), run.out);
		assertTrue(run.out.contains("toggle " + LocaleStrings.dongleOptionLabel + " true"), run.out);
		assertEquals(0, run.exit, run.out);
	}

	/**
	 * Next must be enabled for a valid number. It is clicked without waiting because the answer
	 * arrives as a message, whose text is returned.
	 */
	private static String request(JTextField slot, AbstractButton next, String number) throws Exception {
		Gui.type(slot, number);
		assertTrue(next.isEnabled(), number);
		Gui.clickLater(next);
		return Gui.answerMessage();
	}
}
