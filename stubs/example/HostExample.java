package example;

import com.xj.anylogic.engine.Launcher;
import com.xj.anylogic.engine.internal.activation.LicenseManager;
import com.xj.anylogic.engine.internal.common.Verifier;
import com.xj.anylogic.engine.presentation.Presentation;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * EXAMPLE of the host's part: the engine's verification call, then a model window whose menu
 * holds the licence manager's Activate and licence-information actions.
 */
public final class HostExample {

	public static void main(String[] args) throws Exception {
		Launcher.resolveCanonicalName(Verifier.class.getCanonicalName().toCharArray());
		final LicenseManager manager = (LicenseManager) Verifier.getInstance();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ExampleExperiment experiment = new ExampleExperiment();
				JFrame frame = new JFrame(experiment.getEngine().getHeaderText());
				Presentation presentation = new Presentation(experiment, frame);
				JMenu menu = new JMenu("Model");
				menu.add(manager.createActivationAction(presentation));
				menu.add(manager.createSettingsAction(presentation));
				JMenuBar bar = new JMenuBar();
				bar.add(menu);
				frame.setJMenuBar(bar);
				frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				frame.setSize(640, 480);
				frame.setVisible(true);
				manager.registerPresentation(presentation);
			}
		});
	}
}
