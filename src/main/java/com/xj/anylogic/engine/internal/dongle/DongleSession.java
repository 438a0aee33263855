package com.xj.anylogic.engine.internal.dongle;

import Sense4.S4Api;
import Sense4.SENSE4_CONTEXT;

/**
 * The first dongle attached, found through the device API.
 */
public final class DongleSession {
	final SENSE4_CONTEXT context;
	final int shareMode;

	private DongleSession(SENSE4_CONTEXT context, int shareMode) {
		this.context = context;
		this.shareMode = shareMode;
	}

	/**
	 * Looks for a dongle; the session tells through isPresent() whether one was found.
	 */
	public static DongleSession open(int shareMode) {
		SENSE4_CONTEXT[] contexts = { new SENSE4_CONTEXT() };
		int[] count = new int[1];
		boolean found = S4Api.S4Enum(contexts, count) == S4Api.S4_SUCCESS && count[0] > 0;
		return new DongleSession(found ? contexts[0] : null, shareMode);
	}

	public boolean isPresent() {
		return context != null;
	}
}
