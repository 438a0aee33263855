package testsupport;

import com.xj.anylogic.engine.Launcher;
import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

/**
 * Runs the launcher in this process as a user would, and plays the user: once the wizard's
 * window is up it prints the state of its check boxes and radio buttons ("toggle <text>
 * <selected>"), then closes it with Cancel. The process ends however the launcher ends it.
 */
public final class LaunchProbe {

	public static void main(String[] args) throws Exception {
		// A daemon, so this thread never keeps the process alive after the launcher is done. It
		// waits up to 20 s for the wizard.
		Thread user = new Thread(() -> {
			try {
				Window wizard = Gui.waitForWindowWith(LocaleStrings.NEXT);
				Gui.edt(() -> {
					for (JToggleButton t : Gui.all(wizard, JToggleButton.class))
						System.out.println("toggle " + t.getText() + " " + t.isSelected());
					return null;
				});
				// Flushed before Cancel, because the launcher may end the process as soon as the
				// wizard closes.
				System.out.flush();
				AbstractButton cancel = Gui.button(wizard, LocaleStrings.CANCEL);
				Gui.click(cancel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		user.setDaemon(true);
		user.start();
		Launcher.main(args);
	}
}
