package com.xj.anylogic.engine.internal.config;

import de.schlichtherle.license.KeyStoreParam;

import java.io.IOException;
import java.io.InputStream;

/**
 * The key store that verifies licence files, under the names the activation code gives it.
 */
public interface ResourceProvider extends KeyStoreParam {

	InputStream openStream() throws IOException;

	String getFileName();

	String getTitle();

	String getDescription();

	default InputStream getStream() throws IOException {
		return openStream();
	}

	default String getAlias() {
		return getFileName();
	}

	default String getStorePwd() {
		return getTitle();
	}

	default String getKeyPwd() {
		return getDescription();
	}
}
