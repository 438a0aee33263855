/*
 * Implements a wizard page that shows a terms document and a checkbox the user must tick before
 * the host dialog lets them continue. Components are created lazily and cached, so buildComponent,
 * isValid and the summary all work on the same checkbox and text pane. Each checkbox toggle asks
 * the host to refresh its controls, which in turn reads isValid and getSummary. The page cannot be
 * skipped.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.LocaleUtil;
import de.schlichtherle.util.ObfuscatedString;
import com.xj.anylogic.internal.encoded.HIA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

final class KeyEntryPage extends DialogPage implements ActionListener {

	private JPanel			panel;

	private JCheckBox		acceptBox;

	private JTextPane		textPane;

	/**
	 * Becomes true the first time the box is checked and never resets, so it records that the user
	 * has ticked the box at least once.
	 */
	private boolean			declined	= false;

	public KeyEntryPage (ActivationDialog host) {
		super(host);
	}

	JCheckBox getAcceptBox () {
		if (acceptBox == null) {
			acceptBox = new JCheckBox(LocaleStrings.acceptCheckBoxText, false);
			acceptBox.addActionListener(this);
		}
		return acceptBox;
	}

	/**
	 * Lazily builds a read-only white pane and loads the first existing localized variant of the
	 * terms resource into it.
	 */
	JTextPane getTextPane () {
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setBackground(Color.WHITE);
			textPane.setEditable(false);
			try {
				final String path = new ObfuscatedString(new long[] {3796915423175828882L, -7184186915897506329L}).toString();
				// show the first candidate resource that exists
				for (final String name : LocaleUtil.getLocalizedNames(path, "")) {
					final URL url = HIA.class.getResource(name);
					if (url != null) {
						textPane.setPage(url);
						break;
					}
				}
			} catch (final IOException e) {
				// A load failure is only printed, so the page still appears, with an empty pane.
				e.printStackTrace();
			}
			TextPaneUtil.setup(textPane);
		}
		return textPane;
	}

	final Component buildComponent () {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(8, 8));
			panel.add(new JLabel(LocaleStrings.termsLabel), BorderLayout.NORTH);
			final JScrollPane pane = new JScrollPane(getTextPane(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			panel.add(pane, BorderLayout.CENTER);
			panel.add(getAcceptBox(), BorderLayout.SOUTH);
		}
		return panel;
	}

	final boolean isValid () {
		return getAcceptBox().isSelected();
	}

	/**
	 * Shows the not-accepted message only while the box is clear and declined is set, that is
	 * after the user checked it once and then cleared it; on first display nothing is shown.
	 */
	final String getSummary () {
		if (getAcceptBox().isSelected())
			return null;
		else if (declined)
			return LocaleStrings.notAcceptedMessage;
		else
			return null;
	}

	final boolean isSkippable () {
		return false;
	}

	final String getPrompt () {
		return LocaleStrings.termsPagePrompt;
	}

	final String getTitle () {
		return LocaleStrings.termsPageTitle;
	}

	/**
	 * The refresh lets the host re-read isValid and getSummary after every toggle.
	 */
	public final void actionPerformed (ActionEvent e) {
		if (getAcceptBox().isSelected())
			declined = true;
		host.refreshControls();
	}

	final boolean isAccepted () {
		return getAcceptBox().isSelected();
	}

	@Override
	final void focusInput () {
		getTextPane().requestFocus();
	}

}
