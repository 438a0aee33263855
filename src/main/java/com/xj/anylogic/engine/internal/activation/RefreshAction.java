/*
 * Closes the owning ActivationDialog through closeDialog whenever the action fires; the action's
 * label comes from the constructor.
 */
package com.xj.anylogic.engine.internal.activation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction {
    
    private static final long serialVersionUID = -965272632192505490L;
    private ActivationDialog owner;
    
    RefreshAction(ActivationDialog owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        owner.closeDialog();
    }
    
}
