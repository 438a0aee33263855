package com.xj.anylogic.engine.internal.config;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseParam;

/**
 * The licence parameters, under the names the activation code gives them.
 */
public interface ConfigProvider extends LicenseParam {

	String getName();

	NameProvider getNames();

	ResourceProvider getResources();

	default String getSubject() {
		return getName();
	}

	default KeyStoreParam getKeyStoreParam() {
		return getResources();
	}

	default CipherParam getCipherParam() {
		return getNames();
	}
}
