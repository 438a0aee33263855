package com.xj.anylogic.engine.internal.dongle;

/**
 * The dongle is missing, failed, or gave an answer that cannot be used.
 */
public final class DongleException extends Exception {
	private static final long serialVersionUID = 1L;

	public DongleException(String message) {
		super(message);
	}
}
