package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.store.LicenseStore;

/**
 * Makes a licence file reader on the activation parameters.
 */
final class ReaderFactory {

	/**
	 * Each call makes a new store on a freshly created configuration.
	 */
	static LicenseStore create() {
		return new LicenseStore(ConfigFactory.createConfig());
	}
}
