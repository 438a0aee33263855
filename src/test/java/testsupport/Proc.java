package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class in a process of its own, on this test's class path, home and display.
 */
public final class Proc {
	public final int exit;
	public final String out;

	private Proc(int exit, String out) {
		this.exit = exit;
		this.out = out;
	}

	public static Proc java(Class<?> main, String... args) throws Exception {
		// The same java binary, user.home and class path as this test; the display comes through
		// the inherited environment.
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		// Errors are merged into out, so a failing child shows its stack trace there.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The output is read on its own thread, so a full pipe cannot stall the child before
		// waitFor returns.
		Thread reader = new Thread(() -> {
			try (InputStream in = p.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} catch (Exception e) {
				// the process is gone
			}
		});
		reader.start();
		// After 90 s the child is killed; joining the reader first makes the message hold all
		// output read so far.
		if (!p.waitFor(90, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			reader.join();
			throw new AssertionError("process did not end:\n" + out);
		}
		// Joined before out is read, so no trailing output is lost.
		reader.join();
		return new Proc(p.exitValue(), out.toString());
	}
}
