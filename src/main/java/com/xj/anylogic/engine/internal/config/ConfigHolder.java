package com.xj.anylogic.engine.internal.config;

import de.schlichtherle.license.LicenseManager;

/**
 * The licence library's manager on the activation code's parameters.
 */
public final class ConfigHolder extends LicenseManager {

	public ConfigHolder(ConfigProvider provider) {
		super(provider);
	}
}
