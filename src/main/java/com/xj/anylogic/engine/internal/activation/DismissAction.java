/*
 * Cancel action for SettingsDialog. It calls submit(), the same path taken when the window is
 * closed, which runs each item's onUpdate() and disposes the dialog.
 */
package com.xj.anylogic.engine.internal.activation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DismissAction extends AbstractAction {
	// Generated serialVersionUID
	private static final long serialVersionUID = -267338601086644697L;

	// Instance data
	private SettingsDialog dialog;

	DismissAction(SettingsDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.dialog.submit();
	}
}
