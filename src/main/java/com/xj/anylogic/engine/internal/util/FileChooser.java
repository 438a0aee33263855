package com.xj.anylogic.engine.internal.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser set up through fields before it is shown.
 */
public final class FileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	public String title;
	public FileFilter filter;
	public File file;
	public File directory;

	public void addFileType(FileType type) {
		addChoosableFileFilter(type);
	}

	public void setAcceptAll(boolean acceptAll) {
		setAcceptAllFileFilterUsed(acceptAll);
	}

	public FileFilter getSelectedFilter() {
		return getFileFilter();
	}

	/**
	 * Shows a save or an open dialog and returns JFileChooser's answer: 0 when a file was chosen.
	 */
	public int show(boolean save, Component parent) {
		setDialogTitle(title);
		if (filter != null)
			setFileFilter(filter);
		if (directory != null)
			setCurrentDirectory(directory);
		if (file != null)
			setSelectedFile(file);
		return save ? showSaveDialog(parent) : showOpenDialog(parent);
	}
}
