package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.application.RData;
import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Licence request page: who asks, and whether the request is sent online or shown as a request
 * code. The page is valid once first name, last name and a well-formed e-mail are given.
 */
final class OnlinePage extends DialogPage implements ActionListener, FocusListener, KeyListener {

	private static final Pattern	EMAIL	= Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/**
	 * The order fixes the indices read by text(): 0 first name, 2 last name, 3 e-mail, and so on.
	 * Reordering LABELS changes which value fillRequestData and getSummary read.
	 */
	private static final String[]	LABELS	= { LocaleStrings.firstNameLabel, LocaleStrings.middleNameLabel,
			LocaleStrings.lastNameLabel, LocaleStrings.emailLabel, LocaleStrings.companyLabel, LocaleStrings.departmentLabel,
			LocaleStrings.orderIdLabel, LocaleStrings.additionalInfoLabel };

	private JPanel					panel;

	// one field a label, in the order of LABELS
	private JTextField[]			fields;

	/**
	 * Online sending is the default choice; the two radios share one group, so exactly one is
	 * selected.
	 */
	private JRadioButton			onlineRadio, codeRadio;

	private JButton					proxyButton;

	public OnlinePage (ActivationDialog host) {
		super(host);
	}

	final JTextField[] getFields () {
		// Built on the first call; every field reports key and focus events back to this page so
		// the host rechecks validity on each edit.
		if (fields == null) {
			fields = new JTextField[LABELS.length];
			for (int i = 0; i < fields.length; i++) {
				fields[i] = new JTextField(20);
				fields[i].addKeyListener(this);
				fields[i].addFocusListener(this);
			}
		}
		return fields;
	}

	/**
	 * Trimmed, so a field with only spaces counts as empty and is sent as "".
	 */
	private String text (int index) {
		return getFields()[index].getText().trim();
	}

	final JRadioButton getOnlineRadio () {
		if (onlineRadio == null) {
			onlineRadio = new JRadioButton(LocaleStrings.sendOnlineOption, true);
			onlineRadio.addActionListener(this);
		}
		return onlineRadio;
	}

	final JRadioButton getCodeRadio () {
		if (codeRadio == null) {
			codeRadio = new JRadioButton(LocaleStrings.requestCodeOption);
			codeRadio.addActionListener(this);
		}
		return codeRadio;
	}

	final JButton getProxyButton () {
		if (proxyButton == null) {
			proxyButton = new JButton(LocaleStrings.proxyButtonText);
			proxyButton.addActionListener(new ActionListener() {

				public final void actionPerformed (ActionEvent e) {
					DialogHelper.showDialog(proxyButton);
				}
			});
		}
		return proxyButton;
	}

	final Component buildComponent () {
		if (panel == null) {
			panel = new JPanel(new GridBagLayout());
			final GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(2, 0, 2, 4);
			// gridy serves as both the row and the field index, so label i and field i share one
			// row.
			for (c.gridy = 0; c.gridy < LABELS.length; c.gridy++) {
				c.gridx = 0;
				c.weightx = 0;
				panel.add(new JLabel(LABELS[c.gridy]), c.clone());
				c.gridx = 1;
				c.weightx = 1;
				panel.add(getFields()[c.gridy], c.clone());
			}
			final ButtonGroup group = new ButtonGroup();
			group.add(getOnlineRadio());
			group.add(getCodeRadio());
			final JPanel choice = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			choice.add(getOnlineRadio());
			choice.add(getCodeRadio());
			choice.add(getProxyButton());
			// The choice row starts in the first column and spans both the label and the field
			// column.
			c.gridx = 0;
			c.gridwidth = 2;
			c.insets = new Insets(8, 0, 0, 0);
			panel.add(choice, c.clone());
			c.gridy++;
			// takes the vertical slack, keeping the rows at the top
			c.weighty = 1;
			panel.add(new JPanel(), c);
		}
		return panel;
	}

	/**
	 * Optional fields left blank are sent as empty strings, never null.
	 */
	final void fillRequestData (RData data) {
		data.setFirstName(text(0));
		data.setMiddleName(text(1));
		data.setLastName(text(2));
		data.setEmail(text(3));
		data.setCompanyName(text(4));
		data.setDepartmentName(text(5));
		data.setOrderId(text(6));
		data.setAdditionalInformation(text(7));
	}

	final boolean isOnlineRequest () {
		return getOnlineRadio().isSelected();
	}

	final boolean isValid () {
		return getSummary() == null;
	}

	/**
	 * Checks run in order and the first failure is reported; null means the page is valid. Only
	 * first name, last name and e-mail are checked.
	 */
	final String getSummary () {
		if (text(0).length() == 0)
			return LocaleStrings.firstNameMissing;
		if (text(2).length() == 0)
			return LocaleStrings.lastNameMissing;
		if (!EMAIL.matcher(text(3)).matches())
			return LocaleStrings.emailInvalid;
		return null;
	}

	final boolean isSkippable () {
		return false;
	}

	final String getPrompt () {
		return LocaleStrings.onlinePagePrompt;
	}

	final String getTitle () {
		return LocaleStrings.onlinePageTitle;
	}

	public final void actionPerformed (ActionEvent e) {
		notifyHost();
	}

	public final void keyPressed (KeyEvent e) {}

	/**
	 * Both typed and released keys recheck, so the host state follows each edit.
	 */
	public final void keyReleased (KeyEvent e) {
		notifyHost();
	}

	public final void keyTyped (KeyEvent e) {
		notifyHost();
	}

	public final void focusGained (FocusEvent e) {}

	public final void focusLost (FocusEvent e) {
		notifyHost();
	}

	@Override
	final void focusInput () {
		// Input starts at the first-name field.
		getFields()[0].requestFocus();
	}
}
