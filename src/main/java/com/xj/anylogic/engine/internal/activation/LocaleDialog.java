/*
 * Opens the settings dialog with a language item and a proxy item centered on the presentation's
 * frame, then tells the user when the chosen locale differs from the one in effect before.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.presentation.SwingUtils;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.presentation.Presentation;

import java.awt.Container;

import javax.swing.JOptionPane;

final class LocaleDialog {

	static void show (Presentation parent) {
		final Container container = parent.getContainer();
		final String title = LocaleStrings.settingsDialogTitle;
		final SettingsDialog localeDialog = new SettingsDialog(JOptionPane.getFrameForComponent(container), title);
		final LocaleSettingItem localeItem = new LocaleSettingItem(localeDialog);
		final ProxySettingItem proxyItem = new ProxySettingItem(localeDialog);
		localeDialog.init(localeItem, proxyItem);
		localeDialog.setLocationRelativeTo(container);
		SwingUtils.centerDialog(localeDialog, null);
		localeDialog.setVisible(true);
		// Runs after setVisible returns; current is the original object until applyValue replaces
		// it, and whether a newly applied manager counts as changed depends on
		// LocaleManager.equals.
		if (!localeItem.current.equals(localeItem.original))
			JOptionPane.showMessageDialog(container, LocaleStrings.localeChangedMessage, title, JOptionPane.INFORMATION_MESSAGE);
	}

}
