package com.xj.anylogic.engine.internal.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.xj.anylogic.application.RData;
import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Gui;

/**
 * Jobs 2 to 5 of the wizard as a user meets them, and the checks they rest on. Every licence
 * path ends refused; request codes are compared, never printed.
 */
class WizardTest {

	private Window w;

	/** Opens the wizard as the launcher does; where it opens on the terms, they are accepted. */
	static Window open() throws Exception {
		LicenseManager.isActive();
		Thread t = new Thread(ActivationDialog::showModal);
		t.setDaemon(true);
		t.start();
		Window w = Gui.waitForWindowWith(LocaleStrings.NEXT);
		// Only a wizard that opens on the terms has a checkbox here. Otherwise the loop does
		// nothing and the wizard is already on the choices.
		for (JCheckBox terms : Gui.all(w, JCheckBox.class)) {
			Gui.click(terms);
			Gui.click(Gui.button(w, LocaleStrings.NEXT));
		}
		return w;
	}

	/** Whether a label with exactly this text is on screen. */
	static boolean shows(Container c, String text) {
		return Gui.all(c, JLabel.class).stream().anyMatch(l -> l.isShowing() && text.equals(l.getText()));
	}

	static boolean enabled(Container c, String button) {
		return Gui.button(c, button).isEnabled();
	}

	/** The part of a format before its first argument. */
	static String lead(String format) {
		// The format must contain '%', or substring throws. "Failed: %s" gives "Failed: ".
		return format.substring(0, format.indexOf('%'));
	}

	/** A request code: it has the framing of a licence key. */
	static String requestCode() {
		RData r = new RData();
		r.setFirstName("Ann");
		r.setLastName("Lee");
		r.setEmail("ann@example.org");
		// The encoded request has the framing of a licence key, so it passes the page's framing
		// check and is refused only after decoding.
		return RDataEncoder.encodeData(r);
	}

	/** The words of the result page, one space between them. */
	private String pageText() throws Exception {
		JTextPane pane = Gui.all(w, JTextPane.class).get(0);
		// Runs of whitespace become one space, so wrapped lines compare as plain words.
		return Gui.edt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())).trim().replaceAll("\\s+", " ");
	}

	private void next() throws Exception {
		Gui.click(Gui.button(w, LocaleStrings.NEXT));
	}

	private void choose(String option) throws Exception {
		Gui.click(Gui.button(w, option));
		next();
	}

	/** On the request page: first name, last name and e-mail (fields 0, 2 and 3). */
	private void fill(String first, String last, String email) throws Exception {
		List<JTextField> f = Gui.all(w, JTextField.class);
		Gui.type(f.get(0), first);
		Gui.type(f.get(2), last);
		Gui.type(f.get(3), email);
	}

	@BeforeEach
	void openWizard() throws Exception {
		w = open();
		assertTrue(shows(w, LocaleStrings.choicePageTitle));
	}

	@AfterEach
	void cancel() throws Exception {
		Gui.click(Gui.button(w, LocaleStrings.CANCEL));
		Gui.waitUntilGone(w);
	}

	@Test
	void aLicenceFileChosenWithBrowseIsCheckedAndRefused() throws Exception {
		File junk = File.createTempFile("licence", ".bin");
		junk.deleteOnExit();
		// 64 zero bytes: a readable file that holds no licence.
		Files.write(junk.toPath(), new byte[64]);
		Gui.click(Gui.button(w, LocaleStrings.usePathOption));
		Gui.clickLater(Gui.button(w, LocaleStrings.browseLabel));
		Window dialog = Gui.waitForWindow(x -> !Gui.all(x, JFileChooser.class).isEmpty());
		JFileChooser chooser = Gui.all(dialog, JFileChooser.class).get(0);
		Gui.edt(() -> {
			chooser.setSelectedFile(junk);
			chooser.approveSelection();
			return null;
		});
		JTextField path = Gui.all(w, JTextField.class).get(0);
		// Polls until the path field shows the chosen file.
		Gui.waitForWindow(x -> x == w && path.getText().equals(ErrorLogger.getPath(junk)));

		Gui.clickLater(Gui.button(w, LocaleStrings.NEXT));
		// The wizard stays on the choice page after the refusal.
		assertTrue(Gui.answerMessage().startsWith(lead(LocaleStrings.LICENSE_FILE_FAILED_FORMAT)));
		assertTrue(shows(w, LocaleStrings.choicePageTitle));
	}

	@Test
	void aBlankPathKeepsNextOffAndAMissingFileIsNamedBeforeAnyCheck() throws Exception {
		Gui.click(Gui.button(w, LocaleStrings.usePathOption));
		JTextField path = Gui.all(w, JTextField.class).get(0);
		// A path of blanks counts as empty.
		Gui.type(path, "   ");
		assertTrue(shows(w, LocaleStrings.emptyPathError));
		assertFalse(enabled(w, LocaleStrings.NEXT));

		// A file in a new, empty temp directory, so it cannot exist.
		Gui.type(path, new File(Files.createTempDirectory("none").toFile(), "licence.bin").getPath());
		Gui.clickLater(Gui.button(w, LocaleStrings.NEXT));
		assertEquals(LocaleStrings.FILE_NOT_FOUND, Gui.answerMessage());
	}

	@Test
	void aPastedKeyIsFramingCheckedOnThePageThenDecodedCheckedAndRefused() throws Exception {
		choose(LocaleStrings.pasteOptionLabel);
		assertTrue(shows(w, LocaleStrings.licenseKeyTitle));
		Gui.type(Gui.all(w, JTextArea.class).get(0), "not a licence key");
		assertTrue(shows(w, LocaleStrings.invalidLicenseKey));
		assertFalse(enabled(w, LocaleStrings.NEXT));

		LicenseManager.copyToClipboard(requestCode());
		Gui.click(Gui.button(w, LocaleStrings.pasteButton));
		assertFalse(shows(w, LocaleStrings.invalidLicenseKey));
		assertTrue(enabled(w, LocaleStrings.NEXT));
		Gui.clickLater(Gui.button(w, LocaleStrings.NEXT));
		assertTrue(Gui.answerMessage().startsWith(lead(LocaleStrings.SAVE_FAILED_FORMAT)));
		assertTrue(shows(w, LocaleStrings.licenseKeyTitle));
	}

	@Test
	void thePastePageWantsBothEndsOfTheFramingAndIgnoresBlanksAround() throws Exception {
		choose(LocaleStrings.pasteOptionLabel);
		JTextArea key = Gui.all(w, JTextArea.class).get(0);
		String code = requestCode();
		// Cutting the first or last character breaks the framing. Blanks around the key are
		// ignored. Empty text shows no error but keeps Next off.
		for (String cut : new String[] { code.substring(1), code.substring(0, code.length() - 1) }) {
			Gui.type(key, cut);
			assertTrue(shows(w, LocaleStrings.invalidLicenseKey));
			assertFalse(enabled(w, LocaleStrings.NEXT));
		}
		Gui.type(key, "\n  " + code + " \n");
		assertFalse(shows(w, LocaleStrings.invalidLicenseKey));
		assertTrue(enabled(w, LocaleStrings.NEXT));
		Gui.type(key, "");
		assertFalse(shows(w, LocaleStrings.invalidLicenseKey));
		assertFalse(enabled(w, LocaleStrings.NEXT));
	}

	@Test
	void theRequesterGetsARequestCodeToSend() throws Exception {
		choose(LocaleStrings.requestOptionLabel);
		fill("Ann", "Lee", "ann@example.org");
		Gui.click(Gui.button(w, LocaleStrings.requestCodeOption));
		next();
		assertTrue(shows(w, LocaleStrings.REQUEST_CODE_TITLE));
		assertTrue(shows(w, LocaleStrings.REQUEST_CODE_HINT));
		// Tags are stripped because the pane's document text holds none.
		String lead = lead(LocaleStrings.REQUEST_CODE_FORMAT).replaceAll("<[^>]+>", "");
		String text = pageText();
		assertTrue(text.startsWith(lead));
		// After the lead comes the code, wrapped into more than two lines of at most 40
		// characters.
		String[] code = text.substring(lead.length()).trim().split(" ");
		assertTrue(code.length > 2);
		for (String line : code)
			assertTrue(line.length() <= 40);
		assertFalse(enabled(w, LocaleStrings.NEXT));
		assertTrue(enabled(w, LocaleStrings.FINISH));
		assertTrue(enabled(w, LocaleStrings.BACK));
	}

	@Test
	void anOnlineRequestThatCannotBeSentLeadsToTheRequestPageAndKeepsTheCode() throws Exception {
		int closed;
		// A free port with no listener: the proxy connection is refused, so the send fails without
		// leaving the machine.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// the request goes to a proxy on this machine that refuses it
		new ProxySettings(true, "127.0.0.1", closed, "", "").save(true);
		choose(LocaleStrings.requestOptionLabel);
		fill("Ann", "Lee", "ann@example.org");
		assertTrue(Gui.button(w, LocaleStrings.sendOnlineOption).isSelected());
		next();
		assertTrue(shows(w, LocaleStrings.SEND_FAILED_TITLE));
		assertEquals(LocaleStrings.SEND_FAILED_WITH_EMAIL.replaceAll("<[^>]+>", ""), pageText());
		assertTrue(enabled(w, LocaleStrings.NEXT));
		assertFalse(enabled(w, LocaleStrings.FINISH));

		// The next step may open a browser, so it is skipped where browsing is supported.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE), "a browser would open");
		next();
		assertTrue(shows(w, LocaleStrings.REQUEST_TITLE));
		String text = pageText(), stored = SettingsStore.getInstance().getProperty(LicenseManager.requestCodeKey);
		// The page wraps the code, so both sides are compared without whitespace.
		assertTrue(stored != null && text.replace(" ", "").contains(stored.replaceAll("\\s", "")));
		// The full name is joined by a space before encoding, so "Ann Lee" becomes "Ann+Lee".
		assertTrue(text.contains(String.format(LocaleStrings.REQUEST_URL_FORMAT, URLEncoder.encode("Ann Lee", "UTF-8"),
				URLEncoder.encode("ann@example.org", "UTF-8"))));
		assertFalse(enabled(w, LocaleStrings.NEXT));
		assertFalse(enabled(w, LocaleStrings.FINISH));
	}

	@Test
	void theRequestPageNamesTheFirstMissingDetailThenWantsAWellFormedEmail() throws Exception {
		choose(LocaleStrings.requestOptionLabel);
		assertTrue(shows(w, LocaleStrings.firstNameMissing));
		assertFalse(enabled(w, LocaleStrings.NEXT));
		// A blank first name counts as missing, and the first missing detail is the one named.
		fill(" ", "", "");
		assertTrue(shows(w, LocaleStrings.firstNameMissing));
		fill("Ann", "", "");
		assertTrue(shows(w, LocaleStrings.lastNameMissing));
		// Each is refused: no address, no dot after the @, an inner space, a doubled @, and
		// nothing before the @. Blanks around a good address are accepted.
		for (String bad : new String[] { "", "ann@example", "ann lee@example.org", "ann@@example.org", "@example.org" }) {
			fill("Ann", "Lee", bad);
			assertTrue(shows(w, LocaleStrings.emailInvalid), bad);
			assertFalse(enabled(w, LocaleStrings.NEXT), bad);
		}
		fill("Ann", "Lee", " ann@example.org ");
		assertTrue(shows(w, LocaleStrings.onlinePagePrompt));
		assertTrue(enabled(w, LocaleStrings.NEXT));
	}
}
