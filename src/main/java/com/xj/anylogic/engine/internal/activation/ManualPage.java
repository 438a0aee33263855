/*
 * Implements a wizard page where the user types or pastes a positive integer into a single text
 * field. Every key release, key typed and focus loss calls host.refreshControls, which re-reads
 * isValid and getSummary; validateSlot supplies the message for both. The paste button copies only
 * the first line of the clipboard text into the field. getSlot parses the field and is meaningful
 * only once isValid has returned true.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class ManualPage extends DialogPage implements ActionListener, FocusListener, KeyListener {

	private JTextField	slotField;

	private JButton		pasteButton;

	private JPanel		panel;

	public ManualPage (ActivationDialog host) {
		super(host);
	}

	private JButton createPasteButton () {
		if (pasteButton == null) {
			pasteButton = new JButton(LocaleStrings.pasteButtonText);
			// Without a display the button is disabled and gets no listener, so actionPerformed
			// cannot be triggered from it.
			if (GraphicsEnvironment.isHeadless())
				pasteButton.setEnabled(false);
			else
				pasteButton.addActionListener(this);
		}
		return pasteButton;
	}

	final JTextField getSlotField () {
		if (slotField == null) {
			slotField = new JTextField();
			slotField.addKeyListener(this);
			slotField.addFocusListener(this);
		}
		return slotField;
	}

	final Component buildComponent () {
		if (panel == null) {
			final JPanel inputPanel = new JPanel(new BorderLayout(8, 8));
			inputPanel.add(new JLabel(String.format(LocaleStrings.manualEntryLabel)), BorderLayout.NORTH);
			inputPanel.add(getSlotField(), BorderLayout.CENTER);
			final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonsPanel.add(createPasteButton());
			inputPanel.add(buttonsPanel, BorderLayout.SOUTH);
			panel = new JPanel(new BorderLayout(8, 8));
			panel.add(inputPanel, BorderLayout.NORTH);
			panel.add(new JPanel(), BorderLayout.CENTER);
		}
		return panel;
	}

	final boolean isValid () {
		// Empty input yields no message from validateSlot, yet it still counts as invalid, so the
		// page cannot proceed.
		return getSlotField().getText().trim().length() > 0 && validateSlot() == null;
	}

	final boolean isSkippable () {
		return false;
	}

	final String getPrompt () {
		return LocaleStrings.manualEntryPrompt;
	}

	final String getTitle () {
		return LocaleStrings.manualEntryTitle;
	}

	/**
	 * Handles the paste button: any failure, including a null clipboard result, leaves the field
	 * unchanged and shows no message.
	 */
	public final void actionPerformed (ActionEvent e) {
		try {
			final String s = LicenseManager.readClipboard();
			if (s == null)
				return;
			// keep only the first line of the text
			String firstLine = s.trim();
			int index = firstLine.indexOf('\n');
			if (index >= 0)
				firstLine = firstLine.substring(0, index);
			index = firstLine.indexOf('\r');
			if (index >= 0)
				firstLine = firstLine.substring(0, index);
			getSlotField().setText(firstLine);
			host.refreshControls();
		} catch (final Exception ex) {
			;
		}
	}

	/**
	 * Throws NumberFormatException for empty or non-numeric text, so call it only after isValid
	 * has passed.
	 */
	final int getSlot () {
		return Integer.parseInt(getSlotField().getText().trim());
	}

	final String getSummary () {
		return validateSlot();
	}

	/**
	 * Returns null for empty input and for any positive int; zero, negatives, non-digits and
	 * values beyond the int range all give the invalid-number message, so "0", "-5" and
	 * "99999999999" are rejected.
	 */
	private String validateSlot () {
		final String s = getSlotField().getText().trim();
		String text = null;
		if (s.length() == 0)
			text = null;
		else {
			try {
				if (Integer.parseInt(s) <= 0)
					text = LocaleStrings.invalidNumberMessage;
				else
					text = null;
			} catch (final NumberFormatException ex) {
				text = LocaleStrings.invalidNumberMessage;
			}
		}
		return text;
	}

	public final void keyPressed (KeyEvent e) {}

	public final void keyReleased (KeyEvent e) {
		host.refreshControls();
	}

	public final void keyTyped (KeyEvent e) {
		host.refreshControls();
	}

	public final void focusGained (FocusEvent e) {}

	public final void focusLost (FocusEvent e) {
		host.refreshControls();
	}

	@Override
	final void focusInput () {
		getSlotField().requestFocus();
	}

}
