package com.xj.anylogic.engine.internal.dongle;

/**
 * Has the dongle sign a challenge, with the licence bytes as payload.
 */
public final class MessageSigner extends DongleCommand {
	private final byte[] challenge;
	private byte[] payload;
	public byte[] signature;

	public MessageSigner(byte[] challenge) {
		this.challenge = challenge;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	String program() {
		return "0002";
	}

	byte[] request() {
		int length = payload != null ? payload.length : 0;
		byte[] request = new byte[challenge.length + length];
		System.arraycopy(challenge, 0, request, 0, challenge.length);
		if (payload != null)
			System.arraycopy(payload, 0, request, challenge.length, length);
		return request;
	}

	void answer(byte[] data) {
		signature = data;
	}
}
