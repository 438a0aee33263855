package com.xj.anylogic.engine.internal.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.Launcher;
import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.LocaleUtil;
import com.xj.anylogic.engine.internal.common.Verifier;
import com.xj.anylogic.engine.presentation.Presentation;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.ExampleExperiment;
import testsupport.Gui;

/**
 * The host's licence menu as a user drives it: Activate, the licence window and its settings.
 */
class HostJobsTest {
	/**
	 * A file expected not to exist, so the licence window shows the file-not-found refusal naming
	 * this path.
	 */
	private static final String PATH = new File(System.getProperty("user.home"), "missing.lic").getPath();
	private static JFrame frame;
	private static JMenuItem activate, licence;

	@BeforeAll
	static void host() throws Exception {
		// Runs once for the whole class. All tests share this frame, menu and manager.
		SettingsStore.getInstance().delete();
		Launcher.resolveCanonicalName(Verifier.class.getCanonicalName().toCharArray());
		LicenseManager manager = (LicenseManager) Verifier.getInstance();
		SettingsStore.getInstance().setProperty(LicenseManager.licensePathKey, PATH);
		// The proxy is saved off with port 3128. The settings tests find the port field by that
		// text.
		new ProxySettings(false, "proxy.invalid", 3128, "", "").save(true);
		// as after the launcher's own wizard in this process: the next one opens on the choices
		Field firstRun = ActivationDialog.class.getDeclaredField("firstRun");
		firstRun.setAccessible(true);
		// The field is static, so every wizard opened later in this JVM skips the terms.
		firstRun.set(null, false);
		Gui.edt(() -> {
			ExampleExperiment experiment = new ExampleExperiment();
			frame = new JFrame(experiment.getEngine().getHeaderText());
			Presentation presentation = new Presentation(experiment, frame);
			JMenu menu = new JMenu("Model");
			activate = menu.add(manager.createActivationAction(presentation));
			licence = menu.add(manager.createSettingsAction(presentation));
			JMenuBar bar = new JMenuBar();
			bar.add(menu);
			frame.setJMenuBar(bar);
			frame.setSize(640, 480);
			frame.setVisible(true);
			manager.registerPresentation(presentation);
			return null;
		});
	}

	/**
	 * A licence window left open would be found by the next test's waitForWindow, so each one is
	 * disposed after every test.
	 */
	@AfterEach
	void closeLicenceWindows() throws Exception {
		Gui.edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof EditorPanel)
					w.dispose();
			return null;
		});
	}

	/**
	 * Snapshot of everything a cancelled wizard or dialog must leave as it was: active flag,
	 * licence path, proxy on, host and port, and locale.
	 */
	private static List<Object> settings() {
		ProxySettings proxy = new ProxySettings();
		return Arrays.asList(LicenseManager.isActive(), SettingsStore.getInstance().getProperty(LicenseManager.licensePathKey),
				proxy.isEnabled(), proxy.getHost(), proxy.getPort(), new LocaleManager().getLocale());
	}

	private static boolean showing(Predicate<Window> check) throws Exception {
		// Only showing windows count; a disposed window can still be listed by getWindows.
		return Gui.edt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && check.test(w)));
	}

	private static boolean messageShowing() throws Exception {
		return showing(w -> !Gui.all(w, JOptionPane.class).isEmpty());
	}

	private static String text(JTextPane pane) throws Exception {
		return Gui.edt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
	}

	/**
	 * Events are dispatched on the EDT in the given order, at point (5, 5), as one click of the
	 * given button.
	 */
	private static void mouse(JTextPane pane, int button, int... ids) {
		SwingUtilities.invokeLater(() -> {
			for (int id : ids)
				pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), 0, 5, 5, 1, false, button));
		});
	}

	private static EditorPanel openLicenceWindow() throws Exception {
		Gui.click(licence);
		return (EditorPanel) Gui.waitForWindow(w -> w instanceof EditorPanel);
	}

	private static SettingsDialog openSettings(EditorPanel window) throws Exception {
		Gui.clickLater(Gui.button(window, LocaleStrings.settingsButtonText));
		return (SettingsDialog) Gui.waitForWindow(w -> w instanceof SettingsDialog);
	}

	private static void cancelWizard() throws Exception {
		Window wizard = Gui.waitForWindowWith(LocaleStrings.NEXT);
		Gui.click(Gui.button(wizard, LocaleStrings.CANCEL));
		Gui.waitUntilGone(wizard);
	}

	@Test
	void activateOpensTheWizardModallyOverTheModelAndCancelChangesNothing() throws Exception {
		List<Object> before = settings();
		Gui.clickLater(activate);
		Window wizard = Gui.waitForWindowWith(LocaleStrings.NEXT);
		assertTrue(assertInstanceOf(JDialog.class, wizard).isModal());
		assertSame(frame, wizard.getOwner());
		cancelWizard();
		assertFalse(messageShowing());
		assertEquals(before, settings());
	}

	@Test
	void licenceWindowShowsTheRefusalCopiesPlainTextAndItsClickOpensTheWizard() throws Exception {
		EditorPanel window = openLicenceWindow();
		assertSame(frame, window.getOwner());
		JTextPane pane = window.paneFor(window.manager);
		String shown = text(pane), refusal = String.format(LocaleStrings.licenseFileNotFound, PATH);
		assertTrue(shown.contains(refusal) && shown.contains(LocaleStrings.activateAgainLink), shown);

		Gui.edt(() -> {
			// Opening the popup must clear the selection, so Copy then takes the whole text.
			pane.select(0, 5);
			pane.getComponentPopupMenu().show(pane, 5, 5);
			return null;
		});
		assertEquals(pane.getSelectionStart(), pane.getSelectionEnd());
		Gui.click(Gui.find(pane.getComponentPopupMenu(), JMenuItem.class, i -> LocaleStrings.copyActionName.equals(i.getText())));
		Gui.edt(() -> {
			pane.getComponentPopupMenu().setVisible(false);
			return null;
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// The copy holds no HTML and breaks lines with the logger's separator, running from the
		// refusal to the link.
		assertTrue(copied.indexOf('<') < 0 && copied.contains(ErrorLogger.LINE_SEPARATOR), copied);
		assertTrue(copied.startsWith(refusal) && copied.endsWith(LocaleStrings.activateAgainLink), copied);

		List<Object> before = settings();
		String title = frame.getTitle();
		// Entering and then a left release opens the wizard. Cancelling it must leave the text,
		// title and settings unchanged.
		mouse(pane, MouseEvent.BUTTON1, MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_RELEASED);
		cancelWizard();
		assertFalse(messageShowing());
		assertEquals(shown, text(pane));
		assertEquals(title, frame.getTitle());
		assertEquals(before, settings());
	}

	@Test
	void onlyALeftReleaseWithThePointerOverTheTextOpensTheWizard() throws Exception {
		EditorPanel window = openLicenceWindow();
		JTextPane pane = window.paneFor(window.manager);
		// A right release, and a left release after the pointer has left, must both leave the
		// wizard closed.
		mouse(pane, MouseEvent.BUTTON3, MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_RELEASED);
		mouse(pane, MouseEvent.BUTTON1, MouseEvent.MOUSE_EXITED, MouseEvent.MOUSE_RELEASED);
		assertFalse(showing(w -> Gui.all(w, AbstractButton.class).stream().anyMatch(b -> LocaleStrings.NEXT.equals(b.getText()))));
	}

	@Test
	void aChosenLanguageIsSavedAnnouncedAndShownNextTimeAndABadPortBlocksOkUntilCancel() throws Exception {
		EditorPanel window = openLicenceWindow();
		SettingsDialog dialog = openSettings(window);
		JComboBox<?> combo = Gui.find(dialog, JComboBox.class, c -> true);
		List<String> labels = new ArrayList<>(), expected = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++)
			labels.add(String.valueOf(combo.getItemAt(i)));
		for (Locale l : LocaleUtil.getLocales())
			expected.add(LocaleManager.getLanguageName(l));
		// One entry for each supported locale plus the default entry. Their order is not checked.
		expected.add(LocaleStrings.defaultLanguageName);
		assertTrue(labels.size() == expected.size() && labels.containsAll(expected), labels.toString());
		// Needs at least two supported locales, or get() throws.
		Locale other = Arrays.stream(LocaleUtil.getLocales()).filter(l -> !l.equals(new LocaleManager().getLocale())).findFirst().get();
		Gui.edt(() -> {
			combo.setSelectedIndex(labels.indexOf(LocaleManager.getLanguageName(other)));
			return null;
		});
		Gui.click(Gui.button(dialog, LocaleStrings.ok));
		assertEquals(LocaleStrings.localeChangedMessage, Gui.answerMessage());
		assertEquals(other, new LocaleManager().getLocale());

		SettingsDialog again = openSettings(window);
		assertEquals(LocaleManager.getLanguageName(other), String.valueOf(Gui.find(again, JComboBox.class, c -> true).getSelectedItem()));
		JCheckBox proxy = Gui.find(again, JCheckBox.class, b -> LocaleStrings.useProxyText.equals(b.getText()));
		JTextField port = Gui.find(again, JTextField.class, f -> "3128".equals(f.getText()));
		Gui.click(proxy);
		// Above the highest port, 65535.
		Gui.type(port, "70000");
		assertFalse(Gui.button(again, LocaleStrings.ok).isEnabled());
		assertTrue(Gui.find(again, JLabel.class, l -> LocaleStrings.invalidPortMessage.equals(l.getText())).isShowing());
		// Cancel restores the checkbox and port field, and nothing is saved.
		Gui.click(Gui.button(again, LocaleStrings.cancel));
		assertEquals("3128", port.getText());
		assertFalse(proxy.isSelected() || port.isEnabled());
		assertFalse(messageShowing());
		assertEquals(3128, new ProxySettings().getPort());
	}

	@Test
	void aBadPortCountsOnlyWhileTheProxyIsOnAndNeverReachesTheSettings() throws Exception {
		SettingsDialog dialog = openSettings(openLicenceWindow());
		JCheckBox proxy = Gui.find(dialog, JCheckBox.class, b -> LocaleStrings.useProxyText.equals(b.getText()));
		JTextField port = Gui.find(dialog, JTextField.class, f -> "3128".equals(f.getText()));
		Gui.click(proxy);
		Gui.type(port, "abc");
		// Runs the root pane's Enter binding, as a key press would. With a bad port the dialog
		// must stay open.
		Gui.edt(() -> { // Enter
			Object key = dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
			dialog.getRootPane().getActionMap().get(key).actionPerformed(null);
			return null;
		});
		assertTrue(dialog.isShowing());
		// With the proxy off again, "abc" no longer blocks OK, and the saved port stays 3128.
		Gui.click(proxy);
		Gui.click(Gui.button(dialog, LocaleStrings.ok));
		Gui.waitUntilGone(dialog);
		assertFalse(messageShowing());
		ProxySettings saved = new ProxySettings();
		assertFalse(saved.isEnabled());
		assertEquals(3128, saved.getPort());
	}
}
