/*
 * Implements the proxy setting: a checkbox that enables the host, port, user and password fields,
 * laid out in a four-column grid. settings holds the values loaded when the item is built and
 * serves as the default and as the port fallback; current starts as the same object and is
 * replaced and saved by applyValue. The checkbox and the port field's key and focus events call
 * invalidate, which leads to computeText validating the port and coloring the field. onUpdate and
 * computeText access the widgets directly, so createComponent must have run before either is
 * called.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

final class ProxySettingItem extends SettingItem implements ActionListener, FocusListener, KeyListener {

	/**
	 * Loaded once at construction; never reassigned, so it remains the baseline returned by
	 * getDefaultValue.
	 */
	private final ProxySettings	settings	= new ProxySettings();

	private JPanel				panel;

	ProxySettings				current		= settings;

	private JCheckBox			enableBox;

	private JLabel				hostLabel;

	private JLabel				portLabel;

	private JLabel				userLabel;

	private JLabel				passwordLabel;

	private JTextField			hostField;

	private JTextField			portField;

	private JTextField			userField;

	private JPasswordField		passwordField;

	/**
	 * Foreground captured before any error coloring, restored once the port becomes valid again.
	 */
	private Color				validColor;

	public ProxySettingItem (SettingsDialog host) {
		super(host);
	}

	private JPanel createPanel () {
		if (panel == null) {
			GridBagConstraints g;
			panel = new JPanel(new GridBagLayout());
			g = new GridBagConstraints();
			g.weightx = g.weighty = 0.0;
			g.gridx = g.gridy = 0;
			g.insets.bottom = 4;
			g.fill = GridBagConstraints.NONE;
			g.anchor = GridBagConstraints.WEST;
			g.gridwidth = 4;
			panel.add(createEnableBox(), g.clone());
			g.insets.bottom = 0;
			g.fill = GridBagConstraints.BOTH;
			g.anchor = GridBagConstraints.CENTER;
			g.gridwidth = 1;
			g.insets.top = 4;
			g.weightx = 0.0;
			g.gridy = 1;
			panel.add(createHostLabel(), g.clone());
			g.gridy = 2;
			panel.add(createUserLabel(), g.clone());
			g.insets.left = 4;
			g.weightx = 1.0;
			g.gridx = 1;
			g.gridy = 1;
			panel.add(createHostField(), g.clone());
			g.gridy = 2;
			panel.add(createUserField(), g.clone());
			g.insets.left = 12;
			g.weightx = 0.0;
			g.gridx = 2;
			g.gridy = 1;
			panel.add(createPortLabel(), g.clone());
			g.gridy = 2;
			panel.add(createPasswordLabel(), g.clone());
			g.insets.left = 4;
			g.weightx = 1.0;
			g.gridx = 3;
			g.gridy = 1;
			panel.add(createPortField(), g.clone());
			g.gridy = 2;
			panel.add(createPasswordField(), g.clone());
		}
		return panel;
	}

	private JCheckBox createEnableBox () {
		if (enableBox == null) {
			// The initial checked state, and the enabled state of every label and field below,
			// follows current when the widget is first built.
			enableBox = new JCheckBox(LocaleStrings.useProxyText, current.isEnabled());
			enableBox.setBorder(BorderFactory.createEmptyBorder());
			enableBox.addActionListener(this);
		}
		return enableBox;
	}

	private JLabel createHostLabel () {
		if (hostLabel == null) {
			hostLabel = new JLabel(LocaleStrings.proxyHostLabel);
			hostLabel.setEnabled(current.isEnabled());
		}
		return hostLabel;
	}

	private JLabel createPortLabel () {
		if (portLabel == null) {
			portLabel = new JLabel(LocaleStrings.proxyPortLabel);
			portLabel.setEnabled(current.isEnabled());
		}
		return portLabel;
	}

	private JLabel createUserLabel () {
		if (userLabel == null) {
			userLabel = new JLabel(LocaleStrings.proxyUserLabel);
			userLabel.setEnabled(current.isEnabled());
		}
		return userLabel;
	}

	private JLabel createPasswordLabel () {
		if (passwordLabel == null) {
			passwordLabel = new JLabel(LocaleStrings.proxyPasswordLabel);
			passwordLabel.setEnabled(current.isEnabled());
		}
		return passwordLabel;
	}

	private JTextField createHostField () {
		if (hostField == null) {
			hostField = new JTextField(current.getHost());
			hostField.setColumns(13);
			hostField.setEnabled(current.isEnabled());
		}
		return hostField;
	}

	private JTextField createPortField () {
		if (portField == null) {
			portField = new JTextField(String.valueOf(current.getPort()));
			portField.setColumns(13);
			portField.setEnabled(current.isEnabled());
			// Only the port field carries key and focus listeners, so it is the only text field
			// whose edits trigger revalidation as the user types.
			portField.addKeyListener(this);
			portField.addFocusListener(this);
		}
		return portField;
	}

	private JTextField createUserField () {
		if (userField == null) {
			userField = new JTextField(current.getUser());
			userField.setColumns(13);
			userField.setEnabled(current.isEnabled());
		}
		return userField;
	}

	private JPasswordField createPasswordField () {
		if (passwordField == null) {
			passwordField = new JPasswordField(current.getPassword());
			passwordField.setColumns(13);
			passwordField.setEnabled(current.isEnabled());
		}
		return passwordField;
	}

	/**
	 * An invalid port falls back to the loaded settings' port; for example, typing "70000" saves
	 * the port read at construction. The password is read from the char array into a new String.
	 */
	private ProxySettings readSettings () {
		return new ProxySettings(createEnableBox().isSelected(), createHostField().getText().trim(),
				isPortValid()? Integer.parseInt(createPortField().getText().trim()) : settings.getPort(), createUserField()
						.getText().trim(), new String(createPasswordField().getPassword()));
	}

	/**
	 * Triggered by the checkbox: enables or disables all labels and fields together, then
	 * revalidates.
	 */
	public final void actionPerformed (ActionEvent e) {
		updateEnabledState();
		invalidate();
	}

	private void updateEnabledState () {
		final boolean enabled = createEnableBox().isSelected();
		createHostLabel().setEnabled(enabled);
		createPortLabel().setEnabled(enabled);
		createUserLabel().setEnabled(enabled);
		createPasswordLabel().setEnabled(enabled);
		createHostField().setEnabled(enabled);
		createPortField().setEnabled(enabled);
		createUserField().setEnabled(enabled);
		createPasswordField().setEnabled(enabled);
	}

	public final void keyPressed (KeyEvent keyevent) {}

	public final void keyReleased (KeyEvent keyevent) {
		invalidate();
	}

	public final void keyTyped (KeyEvent keyevent) {
		invalidate();
	}

	public final void focusGained (FocusEvent focusevent) {}

	public final void focusLost (FocusEvent focusevent) {
		invalidate();
	}

	/**
	 * The port is checked only while the proxy is enabled, so a disabled proxy with "abc" in the
	 * port field is valid and shows no red text.
	 */
	@Override
	public final String computeText () {
		boolean valid = true;
		if (createEnableBox().isSelected())
			valid &= isPortValid();
		// remember the normal foreground so it can be restored after an error
		if (validColor == null && !portField.getForeground().equals(Color.RED))
			validColor = portField.getForeground();
		createPortField().setForeground(valid ? validColor : Color.RED);
		final String text = valid ? null : LocaleStrings.invalidPortMessage;
		createPortField().setToolTipText(text);
		return text;
	}

	/**
	 * Accepts 0 through 65535 inclusive; "-1", "65536" and non-numeric text are invalid.
	 */
	private boolean isPortValid () {
		try {
			final int result = Integer.parseInt(createPortField().getText().trim());
			if (result < 0 || result > 0xFFFF)
				return false;
		} catch (final NumberFormatException e) {
			return false;
		}
		return true;
	}

	@Override
	public final String getLabel () {
		return LocaleStrings.proxySettingTitle;
	}

	@Override
	public final void applyValue (boolean force) {
		// Saves whether or not force is set.
		current = readSettings();
		current.save(false);
	}

	@Override
	final void onUpdate () {
		enableBox.setSelected(current.isEnabled());
		hostField.setText(current.getHost());
		portField.setText(String.valueOf(current.getPort()));
		userField.setText(current.getUser());
		passwordField.setText(current.getPassword());
		updateEnabledState();
		invalidate();
	}

	private ProxySettings getSettings () {
		return settings;
	}

	public final ProxySettings getCurrent () {
		return current;
	}

	/**
	 * Row 0 holds the checkbox across all four columns; rows 1 and 2 hold host/user and
	 * port/password label-field pairs. Fields get weightx 1.0 so they absorb extra width, while
	 * labels keep their natural size; the left inset of 12 separates the second label column.
	 */
	@Override
	public final Component createComponent () {
		if (panel == null) {
			GridBagConstraints g;
			panel = new JPanel(new GridBagLayout());
			g = new GridBagConstraints();
			g.weightx = g.weighty = 0.0;
			g.gridx = g.gridy = 0;
			g.insets.bottom = 4;
			g.fill = GridBagConstraints.NONE;
			g.anchor = GridBagConstraints.WEST;
			g.gridwidth = 4;
			panel.add(createEnableBox(), g.clone());
			g.insets.bottom = 0;
			g.fill = GridBagConstraints.BOTH;
			g.anchor = GridBagConstraints.CENTER;
			g.gridwidth = 1;
			g.insets.top = 4;
			g.weightx = 0.0;
			g.gridy = 1;
			panel.add(createHostLabel(), g.clone());
			g.gridy = 2;
			panel.add(createUserLabel(), g.clone());
			g.insets.left = 4;
			g.weightx = 1.0;
			g.gridx = 1;
			g.gridy = 1;
			panel.add(createHostField(), g.clone());
			g.gridy = 2;
			panel.add(createUserField(), g.clone());
			g.insets.left = 12;
			g.weightx = 0.0;
			g.gridx = 2;
			g.gridy = 1;
			panel.add(createPortLabel(), g.clone());
			g.gridy = 2;
			panel.add(createPasswordLabel(), g.clone());
			g.insets.left = 4;
			g.weightx = 1.0;
			g.gridx = 3;
			g.gridy = 1;
			panel.add(createPortField(), g.clone());
			g.gridy = 2;
			panel.add(createPasswordField(), g.clone());
		}
		return panel;
	}

	@Override
	public final Object getValue () {
		return getCurrent();
	}

	@Override
	public final Object getDefaultValue () {
		return getSettings();
	}

}
