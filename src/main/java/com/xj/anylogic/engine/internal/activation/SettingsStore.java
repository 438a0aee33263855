/*
 * Process-wide properties store backed by one file, whose path joins a system property with two
 * fixed path parts. getInstance() creates the singleton lazily: it first writes the file if it is
 * missing and then reads it. setProperty marks the store dirty only when a value actually changes,
 * and flush() writes the file only when dirty. delete() removes the file and drops the singleton,
 * so the next getInstance() builds a fresh one.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SettingsStore {
	/**
	 * Fallback values shared by every instance. getProperty consults them for absent keys, but
	 * store() does not write them to the file.
	 */
	private static final Properties defaults;
	private static SettingsStore instance = null;

	static {
		defaults = new Properties();
	}

	public static Properties getDefaults() {
		return defaults;
	}

	/**
	 * Creation is checked again under the class lock. initialize() runs before load() so that a
	 * missing file is written first and then read back.
	 */
	public static SettingsStore getInstance() {
		if (instance == null) {
			synchronized(SettingsStore.class) {
				if (instance == null) {
					instance = new SettingsStore();
					instance.initialize();
					instance.load();
				}
			}
		}

		return instance;
	}

	private Properties properties;
	private boolean dirty;
	private boolean created;

	public SettingsStore() {
		properties = new Properties(defaults);
		dirty = false;
		created = false;
	}

	public final boolean isCreated() {
		return created;
	}

	/**
	 * The instance lock guards the file removal, and the class lock guards clearing the singleton,
	 * matching the lock getInstance() uses.
	 */
	public final synchronized void delete() {
		File file = new File(getFilePath());
		if (file.exists()) {
			file.delete();
		}

		synchronized(SettingsStore.class) {
			instance = null;
			created = false;
		}
	}

	private synchronized void initialize() {
		try {
			File file = new File(getFilePath());
			// An existing file leaves created false, so created is true only for the instance that
			// wrote a new file.
			if (file.exists()) {
				return;
			}

			created = true;
			// Writes the current entries, which exclude defaults, so that the following load()
			// finds a file.
			save();
		} catch (final Throwable e) {
			ErrorLogger.log(e);

			final String message = String.format(LocaleStrings.createSettingsFailed, getFilePath());
			// The failure message is shown on the event thread, directly if already there or else
			// through invokeAndWait. If that call fails, the message goes to standard error.
			if (SwingUtilities.isEventDispatchThread()) {
				JOptionPane.showMessageDialog(null, message);
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public final void run() {
							JOptionPane.showMessageDialog(null, message);
						}
					});
				} catch (Exception ex) {
					System.err.println(message);
				}
			}
		}
	}

	private static String getFilePath() {
		return System
				.getProperty(new ObfuscatedString(new long[]{-6329849077730012739L, -5904193402651513433L, 8449680197581642154L}).toString()) 
				+ File.separator
				+ new ObfuscatedString(new long[]{-7194842611054698106L, 4306890501729378525L, 4979172411122300637L, -879503332708620655L}).toString()
				+ File.separator
				+ new ObfuscatedString(new long[]{8081516064412973982L, -8239861948143269844L, 4860556488601764399L, 6574814399359957224L, 1292015580725566610L}).toString();
	}

	/**
	 * A read failure is logged and leaves the properties as they were, so lookups fall back to
	 * defaults.
	 */
	private synchronized void load() {
		try {
			FileInputStream i = new FileInputStream(getFilePath());
			try {
				properties.load(i);
			} finally {
				i.close();
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
			System.err.println(String.format(LocaleStrings.loadSettingsFailed, getFilePath()));
		}
	}

	public final synchronized void flush() {
		if (!dirty) {
			return;
		}

		try {
			save();
		} catch (Throwable e) {
			ErrorLogger.log(e);
			System.err.println(String.format(LocaleStrings.saveSettingsFailed, getFilePath()));
		}
	}

	private synchronized void save() throws IOException {
		File f = new File(getFilePath());
		if (!f.exists()) {
			// Parent directories are created only when the file is missing, and store() below
			// writes a fixed comment header.
			f.getParentFile().mkdirs();
		}

		FileOutputStream o = new FileOutputStream(f);
		try {
			properties.store(o, new ObfuscatedString(new long[]{905549287737196128L, 4567205636591966171L, 4391386897862609393L, -7906043915964153915L, -7449485991885619967L, -5784915464529178289L}).toString());
		} finally {
			o.close();
		}
	}

	public final synchronized String getProperty(String name) {
		return properties.getProperty(name);
	}

	/**
	 * Returns early for an equal value, or for null when the key is absent, so an unchanged value
	 * never marks the store dirty. The comparison also sees defaults: with default "x"="1",
	 * setProperty("x","1") stores nothing. A null value removes the key from the file's entries.
	 */
	public final synchronized void setProperty(String name, String value) {
		String s = properties.getProperty(name);
		if (value != null) {
			if (value.equals(s)) {
				return;
			}
		} else if (s == null) {
			return;
		}

		dirty = true;
		if (value == null) {
			properties.remove(name);
		} else {
			properties.put(name, value);
		}
	}
}
