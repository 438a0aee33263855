package com.xj.anylogic.engine.internal.data;

import com.xj.anylogic.application.RData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Turns a licence request record into bytes with Java serialization.
 */
public final class RDataSerializer {

	private RDataSerializer() {
	}

	public static byte[] serialize(RData data) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buf);
		try {
			out.writeObject(data);
		} finally {
			out.close();
		}
		return buf.toByteArray();
	}
}
