package com.xj.anylogic.engine.internal.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one file name extension.
 */
public final class FileType extends FileFilter {
	private final String description;
	private final String extension;

	public FileType(String description, String extension) {
		this.description = description;
		this.extension = extension.startsWith(".") ? extension : "." + extension;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * The file itself where its name has the extension, else the file with the extension added.
	 */
	public File withExtension(File file) {
		return accept(file) ? file : new File(file.getPath() + extension);
	}
}
