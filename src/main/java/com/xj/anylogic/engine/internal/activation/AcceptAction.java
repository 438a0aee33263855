/*
 * Handles OK in SettingsDialog: applies every item with applyValue(false), flushes SettingsStore,
 * which writes only if something changed, then disposes the dialog.
 */
package com.xj.anylogic.engine.internal.activation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AcceptAction extends AbstractAction {
	// Generated serialVersionUID
	private static final long serialVersionUID = -9119176181163580165L;
	
	// Instance data
	private SettingsDialog dialog;

	AcceptAction(SettingsDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Enter is bound to this action as well, so this check stops it while refresh() has
		// disabled OK.
		if (!this.dialog.getOkButton().isEnabled()) {
			return;
		}

		for(SettingItem item : this.dialog.items) {
			item.applyValue(false);
		}
		
		// flush settings
		SettingsStore.getInstance().flush();
		this.dialog.dispose();
	}
}
