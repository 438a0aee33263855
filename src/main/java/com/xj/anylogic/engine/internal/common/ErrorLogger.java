package com.xj.anylogic.engine.internal.common;

import com.xj.anylogic.engine.Experiment;
import com.xj.anylogic.engine.ExperimentCustom;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Error reporting and small facts about the running program.
 */
public final class ErrorLogger {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private ErrorLogger() {
	}

	/**
	 * Prints the stack trace to standard error.
	 */
	public static void log(Throwable t) {
		t.printStackTrace();
	}

	public static void print(PrintStream stream, String message) {
		stream.println(message);
	}

	/**
	 * Logs the throwable and hands it back, for the caller to throw.
	 */
	public static Throwable report(Throwable t) {
		log(t);
		return t;
	}

	/**
	 * Rethrows the throwable unchanged, checked or not; the return type only lets callers write
	 * "throw propagate(t)".
	 */
	public static RuntimeException propagate(Throwable t) {
		// Never returns normally: the throw below always leaves with t itself.
		throw ErrorLogger.<RuntimeException>sneakyThrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
		// The cast to T is erased at run time, so a checked exception leaves without wrapping and
		// without a throws clause.
		throw (T) t;
	}

	/**
	 * The canonical path, or the absolute one where it cannot be had.
	 */
	public static String getPath(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}

	/**
	 * The build's version from the jar manifest; empty when run from classes.
	 */
	public static String getBuildId() {
		String version = ErrorLogger.class.getPackage().getImplementationVersion();
		return version != null ? version : "";
	}

	/**
	 * Whether a flagged feature can be requested on this runtime.
	 */
	public static boolean isSupported() {
		// Always true.
		return true;
	}

	/**
	 * The first class on the class path that extends Experiment or ExperimentCustom, or null.
	 * Classes are loaded without being initialised.
	 */
	public static String findExperimentClass() {
		ClassLoader loader = ErrorLogger.class.getClassLoader();
		// Entries are searched in class path order and the first match wins, so an earlier entry
		// hides an experiment in a later one.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			List<String> names = new ArrayList<String>();
			File file = new File(entry);
			try {
				// Directory entries are listed sorted by path; archive entries come in the
				// archive's own order.
				if (file.isDirectory())
					listClasses(file, "", names);
				else if (file.isFile()) {
					ZipFile zip = new ZipFile(file);
					try {
						for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
							names.add(e.nextElement().getName());
					} finally {
						zip.close();
					}
				}
			} catch (IOException e) {
				// An unreadable archive is logged and contributes no names; the search goes on
				// with the next entry.
				log(e);
			}
			for (String name : names) {
				// Nested classes, whose names hold "$", and all non-class entries are skipped.
				if (!name.endsWith(".class") || name.contains("$"))
					continue;
				try {
					// Dropping the 6 characters of ".class" and turning slashes into dots gives
					// the class name: "a/b/M.class" becomes "a.b.M". Loading with initialize false
					// runs no static initialisers.
					Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
					// The two base classes themselves never count as a match.
					if (c != Experiment.class && Experiment.class.isAssignableFrom(c)
							|| c != ExperimentCustom.class && ExperimentCustom.class.isAssignableFrom(c))
						return c.getName();
				} catch (Throwable t) {
					// not loadable here: not an experiment
				}
			}
		}
		return null;
	}

	private static void listClasses(File directory, String prefix, List<String> names) {
		File[] files = directory.listFiles();
		// listFiles gives null for an unreadable directory, which then adds nothing.
		if (files == null)
			return;
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory())
				listClasses(file, prefix + file.getName() + "/", names);
			else
				names.add(prefix + file.getName());
		}
	}
}
