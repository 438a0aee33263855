/*
 * Copies the owner panel's content to the system clipboard when the action fires, after two text
 * transformations, and shows an icon built from HelpPanel's gif bytes.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import de.schlichtherle.util.ObfuscatedString;

import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

final class ExportTextAction extends AbstractAction {

    private static final long serialVersionUID = -3098659578904283838L;
    private EditorPanel owner;
    
    ExportTextAction(EditorPanel owner, String name) {
        super(name);
        this.owner = owner;
        putValue(SMALL_ICON, new ImageIcon(HelpPanel.getGifBytes()));
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        String str = owner.getContent();
        // All regex matches of a run-time-built pattern are removed first.
        str = str.replaceAll(new ObfuscatedString(new long[]{-2497614696727582364L, -3568001265816918345L,
                6757959564098995647L, 9052268429857488862L, -1403468179836172196L,
                4016144388951534867L, 1167057177808569070L, 3027135384923364723L,
                -8574589137470150152L, -5969719316926733665L}).toString(), "");
        // Every literal occurrence of a second string is then replaced with the platform line
        // separator; Pattern.quote keeps it from being read as a regex.
        str = str.replaceAll(Pattern.quote(new ObfuscatedString(new long[]{-8538085948749289274L, -5650331527911864858L}).toString()),
                ErrorLogger.LINE_SEPARATOR);
        LicenseManager.copyToClipboard(str);

    }
}
