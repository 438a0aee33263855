package com.xj.anylogic.engine.internal.dongle;

/**
 * The dongle's signing key: a 128-byte modulus, then a 128-byte exponent. The real key belongs
 * to the dongle's maker and is not here: these are zeros, no valid key, so the dongle's
 * signature is never accepted.
 */
public final class PublicKeyProvider {

	public static final byte[] KEY = new byte[256];

	private PublicKeyProvider() {
	}
}
