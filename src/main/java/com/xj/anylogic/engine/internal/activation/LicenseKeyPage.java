/*
 * Dialog page where the user enters a license key as free text, either typed or pasted from the
 * clipboard with a button. Every key release, key typed and focus loss calls notifyHost() so the
 * host can refresh its state. isValid() and getSummary() both rest on validate(), which checks the
 * trimmed text against a fixed prefix and suffix. The page is never skippable, and its widgets are
 * created lazily and then reused.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;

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
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

final class LicenseKeyPage extends DialogPage implements ActionListener, FocusListener, KeyListener {
	private JTextArea textArea;
	private JButton actionButton;
	private JPanel panel;
	
	public LicenseKeyPage(ActivationDialog host) {
		super(host);
	}

	/**
	 * Created once. When headless, the paste button is left disabled with no listener attached.
	 */
	private JButton getActionButton() {
		if (actionButton == null) {
			actionButton = new JButton(LocaleStrings.pasteButton);
			if (GraphicsEnvironment.isHeadless()) {
				actionButton.setEnabled(false);
			} else {
				actionButton.addActionListener(this);
			}
		}
		
		return actionButton;
	}
	
	/**
	 * Built once. The key and focus listeners attached here drive every refresh of the host.
	 */
	final JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setFont(defaultFont());
			textArea.setLineWrap(true);
			textArea.addKeyListener(this);
			textArea.addFocusListener(this);
		}
		
		return textArea;
	}

	@Override
	final Component buildComponent() {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(8, 8));
			panel.add(new JLabel(LocaleStrings.licenseKeyLabel), BorderLayout.NORTH);
			panel.add(new JScrollPane(getTextArea(), ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
			
			JPanel temp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			temp.add(getActionButton());
			panel.add(temp, BorderLayout.SOUTH);
		}
		
		return panel;
	}

	@Override
	final boolean isValid() {
		// validate() returns null for empty text, so this length test is what keeps an empty field
		// invalid while it still shows no error summary.
		return this.getTextArea().getText().length() > 0 && validate() == null;
	}

	@Override
	final boolean isSkippable() {
		return false;
	}
	
	@Override
	final String getPrompt() {
		return "";
	}

	@Override
	final String getTitle() {
		return LocaleStrings.licenseKeyTitle;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// Clipboard text replaces the whole field. A null read or any exception leaves the
			// field and the host unchanged.
			String s = LicenseManager.readClipboard();
			if (s == null) {
				return;
			}

			this.getTextArea().setText(s);
			this.notifyHost();
		} catch (Exception ex) {
			// Ignore the error
		}
	}

	final String getText() {
		return this.getTextArea().getText();
	}
	
	@Override
	final String getSummary() {
		return validate();
	}
	
	// validation: returns an error message, or null if the text is empty or well-formed
	private String validate() {
		String license = this.getTextArea().getText();
		if (license.length() == 0) {
			return null;
		}
		
		// Trims the text and rewrites platform line separators to a fixed replacement. It then
		// requires a fixed prefix and suffix: text missing either one yields invalidLicenseKey,
		// and a match yields null.
		license = license.trim().replaceAll(Pattern.quote(ErrorLogger.LINE_SEPARATOR), new ObfuscatedString(new long[]{5589681411944186352L}).toString());
		if (!license.startsWith(new ObfuscatedString(new long[]{-6904326798986778548L, 5030783280687910801L}).toString())
				|| !license.endsWith(new ObfuscatedString(new long[]{-8143686736746576026L, -5119294715530550172L}).toString())) {
			return LocaleStrings.invalidLicenseKey;
		} else {
			return null;
		}
	}

	@Override
	final void focusInput() {
		this.getTextArea().requestFocus();
	}

	@Override
	public final void keyPressed(KeyEvent e) {
		
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		// Notifies after the key is handled, so the host sees text already changed by typing,
		// deleting or keyboard paste.
		this.notifyHost();
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		// Also notifies on keyTyped, so the host may refresh twice for a single keystroke.
		this.notifyHost();
	}

	@Override
	public final void focusGained(FocusEvent e) {
		
	}

	@Override
	public final void focusLost(FocusEvent e) {
		// Losing focus notifies as well, which covers text changes that no key event reported.
		this.notifyHost();		
	}
}
