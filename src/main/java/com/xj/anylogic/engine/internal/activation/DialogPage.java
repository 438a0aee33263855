/*
 * Base for the pages held by an ActivationDialog host. Each page builds its component and reports
 * its title, prompt, validity and whether it may be skipped. It calls notifyHost() when its input
 * changes so the host refreshes its controls. isReady() defaults to true and getSummary() to null.
 */
package com.xj.anylogic.engine.internal.activation;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import de.schlichtherle.util.ObfuscatedString;

abstract class DialogPage {
	
	final ActivationDialog host;

	protected DialogPage(ActivationDialog host) {
		this.host = host;
	}
	
	/**
	 * Searches the installed families for one fixed name. If it is found, returns a 12-point plain
	 * font with a second fixed name. Otherwise returns the default font (null name) at the same
	 * size.
	 */
	protected static Font defaultFont() {
		String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		String myFont = 
				new ObfuscatedString(new long[]{-4960775891603999073L, 7093299508317013973L, -7329237179785282062L}).toString();	
		for(String fontName : fontNames) {
			if(fontName.equals(myFont))
				return new Font(
						new ObfuscatedString(new long[]{5020107368403645026L, 7515612315444176563L, -6381014006172318988L}).toString(), Font.PLAIN, 12);
		}
		
		// Font was not found
		return new Font(null, Font.PLAIN, 12);
	}

	abstract Component buildComponent();
	
	abstract String getPrompt();

	abstract String getTitle();
	
	abstract boolean isValid();

	abstract boolean isSkippable();
	
	boolean isReady() {
		return true;
	}
	
	String getSummary() {
		return null;
	}		
	
	abstract void focusInput();

	protected final void notifyHost() {
		host.refreshControls();
	}
	
}
