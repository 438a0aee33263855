package com.xj.anylogic.engine.internal.activation;

/**
 * Proxy server settings, kept in the settings store.
 */
final class ProxySettings {

	private static final String	enabledKey	= "proxy.enabled";

	private static final String	hostKey		= "proxy.host";

	private static final String	portKey		= "proxy.port";

	private static final String	userKey		= "proxy.user";

	private static final String	passwordKey	= "proxy.password";

	private final boolean		enabled;

	private final String		host;

	private final int			port;

	private final String		user;

	private final String		password;

	/**
	 * The settings as stored; a missing or unreadable port is 8080.
	 */
	ProxySettings () {
		SettingsStore store = SettingsStore.getInstance();
		// A missing value or anything but "true" in any letter case gives false.
		enabled = Boolean.parseBoolean(store.getProperty(enabledKey));
		host = orEmpty(store.getProperty(hostKey));
		int p;
		try {
			// A missing key reaches parseInt as null and, like any non-number, falls back to 8080;
			// a number outside the port range is kept as read.
			p = Integer.parseInt(store.getProperty(portKey));
		} catch (NumberFormatException e) {
			p = 8080;
		}
		port = p;
		user = orEmpty(store.getProperty(userKey));
		password = orEmpty(store.getProperty(passwordKey));
	}

	/**
	 * Values are kept as given: null is not replaced here, unlike in the stored-settings
	 * constructor.
	 */
	ProxySettings (boolean enabled, String host, int port, String user, String password) {
		this.enabled = enabled;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	private static String orEmpty (String s) {
		return s != null ? s : "";
	}

	/**
	 * Writes all five keys every time. Only a true flag calls store.flush(); with false, writing
	 * them out is left to a later flush.
	 */
	final void save (boolean flush) {
		SettingsStore store = SettingsStore.getInstance();
		store.setProperty(enabledKey, String.valueOf(enabled));
		store.setProperty(hostKey, host);
		store.setProperty(portKey, String.valueOf(port));
		store.setProperty(userKey, user);
		store.setProperty(passwordKey, password);
		if (flush)
			store.flush();
	}

	final boolean isEnabled () {
		return enabled;
	}

	final String getHost () {
		return host;
	}

	final int getPort () {
		return port;
	}

	final String getUser () {
		return user;
	}

	final String getPassword () {
		return password;
	}
}
