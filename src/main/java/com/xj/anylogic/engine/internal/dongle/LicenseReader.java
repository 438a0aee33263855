package com.xj.anylogic.engine.internal.dongle;

import de.schlichtherle.license.LicenseContent;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Has the dongle open the licence bytes; the answer is the serialized licence content.
 */
public final class LicenseReader extends DongleCommand {
	private final boolean online;
	private byte[] data;
	private LicenseContent content;

	public LicenseReader(boolean online) {
		this.online = online;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public LicenseContent getContent() {
		return content;
	}

	String program() {
		return "0003";
	}

	byte[] request() {
		int length = data != null ? data.length : 0;
		byte[] request = new byte[1 + length];
		request[0] = (byte) (online ? 1 : 0);
		if (data != null)
			System.arraycopy(data, 0, request, 1, length);
		return request;
	}

	void answer(byte[] answer) throws DongleException {
		if (answer.length == 0)
			throw new DongleException("The dongle returned no licence.");
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(answer));
			try {
				content = (LicenseContent) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new DongleException("The dongle's licence cannot be read: " + e.getMessage());
		}
	}
}
