package com.xj.anylogic.engine.internal.store;

import com.xj.anylogic.engine.internal.config.ConfigHolder;

import de.schlichtherle.license.LicenseContent;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads a licence file and keeps its content once the licence library has verified it.
 */
public final class LicenseStore {
	private final ConfigHolder holder;
	private LicenseContent content;

	public LicenseStore(ConfigHolder holder) {
		this.holder = holder;
	}

	/**
	 * Verifies the file's licence key; a file that does not verify throws and leaves no content.
	 */
	public void read(File file) throws Exception {
		content = null;
		content = holder.verify(Files.readAllBytes(file.toPath()));
	}

	public LicenseContent getContent() {
		return content;
	}
}
