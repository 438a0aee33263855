package com.xj.anylogic.engine.internal.config;

import de.schlichtherle.license.CipherParam;

/**
 * The password of the licence file's cipher, under the name the activation code gives it.
 */
public interface NameProvider extends CipherParam {

	String getName();

	default String getKeyPwd() {
		return getName();
	}
}
