/*
 * Opens the activation dialog when the left mouse button is released over the owner panel, then
 * acts on the value the dialog returns. The hovered flag is set on enter and cleared on exit, so a
 * release only counts while the pointer is still inside. A Boolean.FALSE or Boolean.TRUE result
 * calls getLicense with that flag, then refreshes the owner's pane text and the experiment frame's
 * title. Any other non-null result, or a failure in the FALSE branch, invokes a static int method
 * found by reflection. A null result does nothing.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import de.schlichtherle.util.ObfuscatedString;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

final class EditorMouseHandler extends MouseAdapter {
    /**
     * True only between mouseEntered and mouseExited, so a press that starts here but is released
     * outside the owner is ignored.
     */
    private boolean hovered = false;
    private EditorPanel owner;

    EditorMouseHandler(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        hovered  = true;
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        hovered = false;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if(hovered && SwingUtilities.isLeftMouseButton(e)) {
            // The result splits three ways: Boolean.FALSE, Boolean.TRUE, and any other non-null
            // value; null falls through every branch with no effect.
            Object action = ActivationDialog.showForComponent(owner);
            if(Boolean.FALSE.equals(action)) {
                try {
                    LicenseManager.getInstance().getLicense(false);
                    // The pane text and frame title are refreshed only after getLicense succeeds,
                    // so they always match the loaded content.
                    owner.paneFor(owner.manager).setText(owner.getContent());
                    owner.experimentPanel.getFrame().setTitle(owner.experimentPanel.getExperiment().getEngine().getHeaderText());
                } catch (Exception e1) {
                    try{
                        // The class and method names are strings built at run time; the method
                        // must be public, static (it is invoked on a null target) and take one
                        // int, here passed 0.
                        Class<?> cl = Class.forName(new ObfuscatedString(new long[]{3809273361939533159L, -4849774554652658459L, 1718871306660162876L}).toString());
                        Method m = cl.getMethod(new ObfuscatedString(new long[]{5438542612587150302L, -1670461252707036322L}).toString(), new Class<?>[]{Integer.TYPE});
                        m.invoke(null, 0);
                    }catch(Throwable t) {
                        ErrorLogger.log(t);
                        throw new IllegalStateException();
                    }
                }
            }
            else if (Boolean.TRUE.equals(action)) {
                // Exceptions from getLicense(true) or the refresh are not caught here and
                // propagate out of mouseReleased.
                LicenseManager.getInstance().getLicense(true);
                owner.paneFor(owner.manager).setText(owner.getContent());
                owner.experimentPanel.getFrame().setTitle(owner.experimentPanel.getExperiment().getEngine().getHeaderText());
            }
            else if (action != null) {
                try{
                    Class<?> cl = Class.forName(new ObfuscatedString(new long[]{3809273361939533159L, -4849774554652658459L, 1718871306660162876L}).toString());
                    Method m = cl.getMethod(new ObfuscatedString(new long[]{5438542612587150302L, -1670461252707036322L}).toString(), new Class<?>[]{Integer.TYPE});
                    m.invoke(null, 0);
                }catch(Throwable t) {
                    ErrorLogger.log(t);
                    throw new IllegalStateException();
                }
            }
        }
    }

    /**
     * Same dialog handling as mouseReleased, but without the hover and left-button checks.
     */
    private void reloadText() {
        Object action = ActivationDialog.showForComponent(owner);
        if(Boolean.FALSE.equals(action)) {
            try {
                LicenseManager.getInstance().getLicense(false);
                owner.paneFor(owner.manager).setText(owner.getContent());
                owner.experimentPanel.getFrame().setTitle(owner.experimentPanel.getExperiment().getEngine().getHeaderText());
            } catch (Exception e) {
                try{
                    Class<?> cl = Class.forName(new ObfuscatedString(new long[]{3809273361939533159L, -4849774554652658459L, 1718871306660162876L}).toString());
                    Method m = cl.getMethod(new ObfuscatedString(new long[]{5438542612587150302L, -1670461252707036322L}).toString(), new Class<?>[]{Integer.TYPE});
                    m.invoke(null, 0);
                }catch(Throwable t) {
                    ErrorLogger.log(t);
                    throw new IllegalStateException();
                }
            }
        }
        else if (Boolean.TRUE.equals(action)) {
            LicenseManager.getInstance().getLicense(true);
            owner.paneFor(owner.manager).setText(owner.getContent());
            owner.experimentPanel.getFrame().setTitle(owner.experimentPanel.getExperiment().getEngine().getHeaderText());
        }
        else if (action != null) {
            try{
                Class<?> cl = Class.forName(new ObfuscatedString(new long[]{3809273361939533159L, -4849774554652658459L, 1718871306660162876L}).toString());
                Method m = cl.getMethod(new ObfuscatedString(new long[]{5438542612587150302L, -1670461252707036322L}).toString(), new Class<?>[]{Integer.TYPE});
                m.invoke(null, 0);
            }catch(Throwable t) {
                ErrorLogger.log(t);
                throw new IllegalStateException();
            }
        }
    }
}
