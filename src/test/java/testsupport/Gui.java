package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives real Swing windows from a test: finds components, acts on the event thread, waits for
 * windows and answers message boxes.
 */
public final class Gui {

	private Gui() {
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	/**
	 * Depth first, with the root itself checked first and each parent before its children, so find
	 * returns the first match in that order.
	 */
	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, type, found);
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> check) {
		// A missing component fails the test here rather than handing back null.
		return all(root, type).stream().filter(check).findFirst()
				.orElseThrow(() -> new AssertionError("no such " + type.getSimpleName()));
	}

	public static AbstractButton button(Container root, String text) {
		// The match is exact and case-sensitive; a null text throws.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Runs on the event thread, waits for it and hands back the result. */
	public static <T> T edt(Callable<T> action) throws Exception {
		// Arrays, because the lambda can only capture effectively final locals and must hand back
		// both a result and a failure.
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		// invokeAndWait throws an Error if called on the event thread, so edt must only be called
		// from another thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = action.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static void click(AbstractButton button) throws Exception {
		edt(() -> {
			button.doClick();
			return null;
		});
	}

	/** Replaces a field's text and sends it the key release that typing ends with. */
	public static void type(JTextComponent field, String text) throws Exception {
		edt(() -> {
			field.setText(text);
			// setText sends no key events, so listeners that react to key release would never see
			// the new text without this.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	/** Clicks without waiting, for a click that opens a modal window. */
	public static void clickLater(AbstractButton button) {
		// doClick on a button that opens a modal window does not return until the window closes,
		// so edt here would block the test.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The first showing window that passes the check, waited for up to 20 s. */
	public static Window waitForWindow(Predicate<Window> check) throws InterruptedException {
		// 400 tries of 50 ms each gives 20 s.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && check.test(w))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such window appeared");
	}

	/** A showing window that holds a button with the text. */
	public static Window waitForWindowWith(String buttonText) throws InterruptedException {
		return waitForWindow(w -> all(w, AbstractButton.class).stream().anyMatch(b -> buttonText.equals(b.getText())));
	}

	/** Waits for a message box, closes it with its first button and returns its message. */
	public static String answerMessage() throws Exception {
		Window w = waitForWindow(x -> x instanceof JDialog && !all(x, JOptionPane.class).isEmpty());
		JOptionPane pane = all(w, JOptionPane.class).get(0);
		String message = String.valueOf(pane.getMessage());
		// The first button in component order closes the box, for example OK.
		click(all(pane, JButton.class).get(0));
		return message;
	}

	public static void waitUntilGone(Window window) throws InterruptedException {
		for (int i = 0; i < 400 && window.isShowing(); i++)
			Thread.sleep(50);
		if (window.isShowing())
			throw new AssertionError("window still showing");
	}
}
