/*
 * Checked exception that carries only a message text and no cause.
 */
package com.xj.anylogic.engine.internal.activation;

public final class LicenseException extends Exception {
	private static final long serialVersionUID = -4391441463922461450L;

	public LicenseException(String exceptionText) {
		super(exceptionText);
	}
}
