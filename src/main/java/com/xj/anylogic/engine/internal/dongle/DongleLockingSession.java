package com.xj.anylogic.engine.internal.dongle;

/**
 * Asks the dongle for the licence it holds for this host.
 */
public final class DongleLockingSession extends DongleCommand {
	public byte[] hostInfo;
	public byte[] licenseData;

	String program() {
		return "0001";
	}

	byte[] request() {
		return hostInfo != null ? hostInfo : new byte[0];
	}

	void answer(byte[] data) throws DongleException {
		if (data.length == 0)
			throw new DongleException("The dongle holds no licence.");
		licenseData = data;
	}
}
