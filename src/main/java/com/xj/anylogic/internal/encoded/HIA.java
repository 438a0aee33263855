package com.xj.anylogic.internal.encoded;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

/**
 * Host information: 16 bytes in four 4-byte blocks, each the start of a digest of one stable
 * piece of information about this computer (operating system, first hardware address,
 * processor count, size of the first file system). A licence is bound to it and tolerates two
 * changed blocks.
 */
public final class HIA {
	private static byte[] hostInfo;

	private HIA() {
	}

	/**
	 * Reads the host information; null where it cannot be read.
	 */
	public static synchronized HIA create() {
		try {
			String[] pieces = { System.getProperty("os.name") + "/" + System.getProperty("os.arch"), hardwareAddress(),
					String.valueOf(Runtime.getRuntime().availableProcessors()), String.valueOf(File.listRoots()[0].getTotalSpace()) };
			byte[] info = new byte[16];
			for (int i = 0; i < 4; i++) {
				byte[] digest = MessageDigest.getInstance("SHA-256").digest(pieces[i].getBytes("UTF-8"));
				System.arraycopy(digest, 0, info, i * 4, 4);
			}
			hostInfo = info;
			return new HIA();
		} catch (Exception e) {
			hostInfo = null;
			return null;
		}
	}

	/**
	 * The information the last create() read, or null.
	 */
	public static synchronized byte[] getHostInfo() {
		return hostInfo == null ? null : hostInfo.clone();
	}

	private static String hardwareAddress() throws Exception {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (!ni.isLoopback() && mac != null && mac.length > 0)
				return Arrays.toString(mac);
		}
		return "";
	}
}
