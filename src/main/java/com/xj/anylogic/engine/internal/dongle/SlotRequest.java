package com.xj.anylogic.engine.internal.dongle;

/**
 * Asks the dongle to grant a licence slot; slot 0 asks for any free one.
 */
public final class SlotRequest extends DongleCommand {
	private final int slot;
	public boolean granted;

	public SlotRequest(int slot) {
		this.slot = slot;
	}

	String program() {
		return "0004";
	}

	byte[] request() {
		return new byte[] { (byte) (slot >>> 24), (byte) (slot >>> 16), (byte) (slot >>> 8), (byte) slot };
	}

	void answer(byte[] data) {
		granted = data.length > 0 && data[0] == 1;
	}
}
