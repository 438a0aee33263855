package com.xj.anylogic.engine.internal.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens links in the desktop's browser.
 */
public final class LinkOpener {

	private LinkOpener() {
	}

	/**
	 * Throws where the desktop has no browser to open the link with.
	 */
	public static void open(String url) throws Exception {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			throw new IOException("No browser to open " + url);
		Desktop.getDesktop().browse(new URI(url));
	}
}
