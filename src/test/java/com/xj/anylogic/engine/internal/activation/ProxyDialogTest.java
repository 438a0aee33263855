package com.xj.anylogic.engine.internal.activation;

import static com.xj.anylogic.engine.internal.activation.WizardTest.enabled;
import static com.xj.anylogic.engine.internal.activation.WizardTest.shows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.Gui;

/** Job 6: the proxy dialog opened from the request page. */
class ProxyDialogTest {

	private Window w;

	@BeforeEach
	void openRequestPage() throws Exception {
		// Each test starts with the proxy saved off, an empty host and port 8080.
		new ProxySettings(false, "", 8080, "", "").save(true);
		w = WizardTest.open();
		Gui.click(Gui.button(w, LocaleStrings.requestOptionLabel));
		Gui.click(Gui.button(w, LocaleStrings.NEXT));
	}

	@AfterEach
	void cancel() throws Exception {
		Gui.click(Gui.button(w, LocaleStrings.CANCEL));
		Gui.waitUntilGone(w);
	}

	private Window proxyDialog() throws InterruptedException {
		Gui.clickLater(Gui.button(w, LocaleStrings.proxyButtonText));
		return Gui.waitForWindow(x -> x instanceof Dialog && LocaleStrings.proxyDialogTitle.equals(((Dialog) x).getTitle()));
	}

	/** Host, user, port and password, in the order of the dialog's layout. */
	private static List<JTextField> fields(Window d) {
		// Relies on these four being the dialog's only text fields.
		return Gui.all(d, JTextField.class);
	}

	private static void close(Window d, String button) throws Exception {
		Gui.click(Gui.button(d, button));
		Gui.waitUntilGone(d);
	}

	@Test
	void aPortOutOfRangeIsRefusedAndWhatOkSavesTheNextDialogShows() throws Exception {
		Window d = proxyDialog();
		Gui.click(Gui.all(d, JCheckBox.class).get(0));
		List<JTextField> f = fields(d);
		Gui.type(f.get(0), "127.0.0.1");
		Gui.type(f.get(1), "ann");
		Gui.type(f.get(3), "secret");
		// The port is typed last, so the red colour checked is for its final value. 70000 exceeds
		// 65535.
		Gui.type(f.get(2), "70000");
		assertEquals(Color.RED, f.get(2).getForeground());
		assertTrue(shows(d, LocaleStrings.invalidPortMessage));
		assertFalse(enabled(d, LocaleStrings.ok));
		Gui.type(f.get(2), "3128");
		assertNotEquals(Color.RED, f.get(2).getForeground());
		assertFalse(shows(d, LocaleStrings.invalidPortMessage));
		close(d, LocaleStrings.ok);

		d = proxyDialog();
		assertTrue(Gui.all(d, JCheckBox.class).get(0).isSelected());
		String[] shown = fields(d).stream().map(JTextField::getText).toArray(String[]::new);
		assertEquals("127.0.0.1 ann 3128 secret", String.join(" ", shown));
		close(d, LocaleStrings.cancel);
	}

	@Test
	void thePortCountsOnlyWhileTheProxyIsUsedAndCancelKeepsWhatWasSaved() throws Exception {
		Window d = proxyDialog();
		JCheckBox use = Gui.all(d, JCheckBox.class).get(0);
		JTextField port = fields(d).get(2);
		// The port is disabled until the proxy checkbox is ticked.
		assertFalse(port.isEnabled());
		Gui.click(use);
		// Valid ports run from 0 to 65535 after trimming: -1, 65536, letters and empty are
		// refused, while 0, 65535 and " 8081 " pass.
		for (String bad : new String[] { "-1", "65536", "80a", "" }) {
			Gui.type(port, bad);
			assertFalse(enabled(d, LocaleStrings.ok), bad);
		}
		// Switching the proxy off enables OK even with an invalid port.
		Gui.click(use);
		assertTrue(enabled(d, LocaleStrings.ok));
		Gui.click(use);
		for (String good : new String[] { "0", "65535", " 8081 " }) {
			Gui.type(port, good);
			assertTrue(enabled(d, LocaleStrings.ok), good);
		}
		Gui.type(fields(d).get(0), "proxy.example.org");
		// Cancel drops the host and port edits, so the next dialog shows the saved values.
		close(d, LocaleStrings.cancel);

		d = proxyDialog();
		assertFalse(Gui.all(d, JCheckBox.class).get(0).isSelected());
		assertEquals("", fields(d).get(0).getText());
		assertEquals("8080", fields(d).get(2).getText());
		close(d, LocaleStrings.cancel);
	}

	@Test
	void aProxySwitchedOffIsNoLongerUsedByTheNextRequestOfTheRun() throws Exception {
		int refusing;
		// Binding port 0 and closing at once yields a free port that nothing listens on.
		try (ServerSocket s = new ServerSocket(0)) {
			refusing = s.getLocalPort();
		}
		// a direct request meets a SOCKS proxy on this machine that refuses it: nothing leaves the machine
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(refusing));
		AtomicInteger reached = new AtomicInteger();
		try (ServerSocket listener = new ServerSocket(0)) {
			// Counts the connections the listener accepts. accept throws once the socket closes at
			// the end of the try, which ends the thread.
			Thread t = new Thread(() -> {
				try {
					while (true)
						try (Socket c = listener.accept()) {
							reached.incrementAndGet();
						}
				} catch (IOException closed) {
				}
			});
			t.setDaemon(true);
			t.start();
			List<JTextField> details = fields(w);
			Gui.type(details.get(0), "Ann");
			Gui.type(details.get(2), "Lee");
			Gui.type(details.get(3), "ann@example.org");

			Window d = proxyDialog();
			Gui.click(Gui.all(d, JCheckBox.class).get(0));
			Gui.type(fields(d).get(0), "127.0.0.1");
			Gui.type(fields(d).get(2), String.valueOf(listener.getLocalPort()));
			close(d, LocaleStrings.ok);
			// The listener accepts but is no proxy, so the send fails after at least one
			// connection reached it.
			Gui.click(Gui.button(w, LocaleStrings.NEXT));
			assertTrue(shows(w, LocaleStrings.SEND_FAILED_TITLE));
			int throughProxy = reached.get();
			assertTrue(throughProxy > 0);

			Gui.click(Gui.button(w, LocaleStrings.BACK));
			d = proxyDialog();
			Gui.click(Gui.all(d, JCheckBox.class).get(0));
			close(d, LocaleStrings.ok);
			// Once switched off, the request goes direct, meets the refusing SOCKS proxy, and the
			// count stays the same.
			Gui.click(Gui.button(w, LocaleStrings.NEXT));
			assertTrue(shows(w, LocaleStrings.SEND_FAILED_TITLE));
			assertEquals(throughProxy, reached.get());
		} finally {
			// System properties are JVM-wide, so they are cleared for the tests that follow.
			System.clearProperty("socksProxyHost");
			System.clearProperty("socksProxyPort");
		}
	}
}
