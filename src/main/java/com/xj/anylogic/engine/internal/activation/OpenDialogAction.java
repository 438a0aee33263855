/*
 * Swing action that opens an EditorPanel for one presentation and the license manager, packed and
 * centred on the presentation's frame each time it fires.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.presentation.Presentation;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenDialogAction extends AbstractAction {
	private static final long serialVersionUID = -9026962366884850498L;
	
	OpenDialogAction(LicenseManager owner, String title, Presentation presentation) {
		super(title);
		this.owner = owner;
		this.presentation = presentation;
	}
	
	private LicenseManager owner;
	private final Presentation presentation;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A new panel is built for every action event.
		EditorPanel component = new EditorPanel(presentation, owner);
		component.pack();
		component.setLocationRelativeTo(presentation.getFrame());
		component.setVisible(true);
	}
}
