package com.xj.anylogic.engine.internal.presentation;

import java.awt.Component;
import java.awt.Window;

/**
 * Placement of the runtime's dialogs.
 */
public final class SwingUtils {

	private SwingUtils() {
	}

	/**
	 * Centres the window over the component, or on the screen when the component is null.
	 */
	public static void centerDialog(Window window, Component component) {
		window.setLocationRelativeTo(component);
	}
}
