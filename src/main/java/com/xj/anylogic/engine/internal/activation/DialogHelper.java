/*
 * Opens a proxy settings dialog over the frame of the given component, centred, and returns the
 * panel's current settings once display returns.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.presentation.SwingUtils;
import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Component;

import javax.swing.JOptionPane;

final class DialogHelper
{
    static ProxySettings showDialog(Component parent)
    {
        SettingsDialog dialog = new SettingsDialog(JOptionPane.getFrameForComponent(parent), LocaleStrings.proxyDialogTitle);
        ProxySettingItem panel = new ProxySettingItem(dialog);
        dialog.init(panel);
        dialog.setLocationRelativeTo(parent);
        SwingUtils.centerDialog(dialog, null);
        // The result is read only after setVisible returns, so it reflects whatever the panel
        // holds at that moment.
        dialog.setVisible(true);
        return panel.current;
    }
}
