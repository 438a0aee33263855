/*
 * Before the owner's popup menu shows, clears any selection in the owner's pane by putting both
 * ends at offset 0; cancel and hide do nothing.
 */
package com.xj.anylogic.engine.internal.activation;

import javax.swing.JTextPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class PopupCaretListener implements PopupMenuListener {

    private EditorPanel owner;

    PopupCaretListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JTextPane pane = owner.paneFor(owner.manager);
        // Setting start and then end to 0 leaves a caret at the top with nothing selected.
        pane.setSelectionStart(0);
        pane.setSelectionEnd(0);
    }
}
