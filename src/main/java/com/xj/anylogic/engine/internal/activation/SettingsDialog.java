/*
 * Modal dialog that lays out an array of SettingItem objects and keeps the OK button and an error
 * label in step with their state. init(...) must be called before showing. It stores the items,
 * builds the content once, binds Escape and Enter to the Cancel and OK actions, and packs the
 * window. When the window opens, refresh() recomputes dirty items and disables OK if any of them
 * reports an error text. OK applies each item and flushes SettingsStore, while Cancel, Escape and
 * closing the window all go through submit(), which runs each item's onUpdate().
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;
import de.schlichtherle.util.ObfuscatedString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

final class SettingsDialog extends JDialog {
	private static final long serialVersionUID = 2993390127271680226L;

	/**
	 * Set by init. refresh() and submit() iterate over it, so calling either before init throws a
	 * NullPointerException.
	 */
	SettingItem<?>[] items;
	
	private JPanel contentPanel;
	private JLabel iconLabel;
	private Icon icon;
	private JButton okButton;
	private JButton cancelButton;

	SettingsDialog(Frame owner, String title) {
		super(owner, title, true);
	}

	/**
	 * Builds the panel only on the first call; later calls replace items but keep the existing
	 * layout and components. Rows stack from the top: for each item an optional header row and
	 * then the item component, followed by glue, the icon label and the buttons.
	 */
	final void init(SettingItem<?>... items) {
		this.items = items;
		
		if (this.contentPanel == null) {
			// Reached only when a null array is passed explicitly. Calling with no arguments gives
			// an empty array and a panel with no item rows.
			if (this.items == null) {
				throw new IllegalStateException(new ObfuscatedString(new long[]{-595463532575035160L, -6618180336225577940L, -7893295708349197371L}).toString());
			}
			
			this.contentPanel = new JPanel(new GridBagLayout());
			this.contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1d;
			c.weighty = 0d;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			
			Insets i0 = new Insets(0,0,6,0);
			Insets i1 = new Insets(0,0,12,0);
			for(SettingItem<?> item : this.items) {
				// A header row is added only when there are several items. With two items, rows 0
				// and 2 hold headers, rows 1 and 3 the components, row 4 the glue, row 5 the icon
				// and row 6 the buttons.
				if (this.items.length > 1) {
					c.insets = i0;					
					this.contentPanel.add(createItemRow(item), c.clone());
					c.gridy++;
				}
				
				c.insets = i1;
				this.contentPanel.add(item.createComponent(), c.clone());
				c.gridy++;
			}
			
			// vertical glue
			c.weighty = 1d;
			// Only the glue row has weighty 1, so it absorbs all extra height and keeps the icon
			// and buttons at the bottom.
			c.insets = new Insets(0,0,0,0);
			this.contentPanel.add(new JPanel(), c.clone());	// Vertical glue
			c.gridy++;
			
			// Icon
			c.weighty = 0d;
			c.insets = new Insets(4,0,8,0);
			// The icon label starts hidden, and refresh() shows it carrying the first error text.
			this.contentPanel.add(getIconLabel(), c.clone());
			c.gridy++;
			
			// Buttons
			JPanel p = new JPanel(new BorderLayout());
			JPanel p2 = new JPanel(new GridLayout(1, 2, 8, 8));
			p2.add(getOkButton());
			p2.add(getCancelButton());
			p.add(p2, BorderLayout.EAST);
			
			c.insets = new Insets(4,0,0,0);
			this.contentPanel.add(p, c);
		}
		
		this.setContentPane(this.contentPanel);
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);		// Do nothing - handled in processWindowEvent
		
		// Both bindings use the button text as the action-map key, so the OK and Cancel labels
		// must differ or one binding replaces the other. Because a binding calls the action
		// directly, it fires even when the button is disabled, which is why both actions recheck
		// the button state.
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), getCancelButton().getText());
		this.getRootPane().getActionMap().put(getCancelButton().getText(), getCancelButton().getAction());
		
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), getOkButton().getText());
		this.getRootPane().getActionMap().put(getOkButton().getText(), getOkButton().getAction());

		this.pack();

		// Add more vertical space
		this.setSize(this.getWidth(), this.getHeight() + 30);
	}

	@Override
	protected final void processWindowEvent(WindowEvent e) {
		// WINDOW_OPENED runs the first refresh(), so the OK state and error text reflect the items
		// before any input. WINDOW_CLOSING sends the close box through submit(), because
		// DO_NOTHING_ON_CLOSE suppresses the default hide.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			this.refresh();
		} else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			this.submit();
		}
	}

	/**
	 * Builds the same layout as init when no panel exists yet and returns the cached panel
	 * otherwise. It needs items to be set first.
	 */
	private JPanel getContentPanel() {
		if (this.contentPanel == null) {
			if (this.items == null) {
				throw new IllegalStateException(new ObfuscatedString(new long[]{-595463532575035160L, -6618180336225577940L, -7893295708349197371L}).toString());
			}
			
			this.contentPanel = new JPanel(new GridBagLayout());
			this.contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1d;
			c.weighty = 0d;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			
			Insets i0 = new Insets(0,0,6,0);
			Insets i1 = new Insets(0,0,12,0);
			for(SettingItem<?> item : this.items) {
				if (this.items.length > 1) {
					c.insets = i0;					
					this.contentPanel.add(createItemRow(item), c.clone());
					c.gridy++;
				}
				
				c.insets = i1;
				this.contentPanel.add(item.createComponent(), c.clone());
				c.gridy++;
			}
			
			// vertical glue
			c.weighty = 1d;
			c.insets = new Insets(0,0,0,0);
			this.contentPanel.add(new JPanel(), c.clone());	// Vertical glue
			c.gridy++;
			
			// Icon
			c.weighty = 0d;
			c.insets = new Insets(4,0,8,0);
			this.contentPanel.add(getIconLabel(), c.clone());
			c.gridy++;
			
			// Buttons
			JPanel p = new JPanel(new BorderLayout());
			JPanel p2 = new JPanel(new GridLayout(1, 2, 8, 8));
			p2.add(getOkButton());
			p2.add(getCancelButton());
			p.add(p2, BorderLayout.EAST);
			
			c.insets = new Insets(4,0,0,0);
			this.contentPanel.add(p, c);
		}
		
		return this.contentPanel;
	}

	private JLabel getIconLabel() {
		if (this.iconLabel == null) {
			// The icon is created once from ActivationDialog's logo bytes and is shared with
			// getIcon().
			if (this.icon == null) {
				this.icon = new ImageIcon(ActivationDialog.getLogoBytes());
			}
			
			this.iconLabel = new JLabel(this.icon);
			this.iconLabel.setHorizontalAlignment(JLabel.LEADING);
			this.iconLabel.setHorizontalTextPosition(JLabel.TRAILING);
			this.iconLabel.setVisible(false);
		}
		
		return this.iconLabel;
	}
	
	private Icon getIcon() {
		if (this.icon == null) {
			this.icon = new ImageIcon(ActivationDialog.getLogoBytes());
		}
		
		return this.icon;
	}

	/**
	 * Header row for one item: the label at its natural width, then a separator taking the
	 * remaining width, both filling the row height.
	 */
	private static Component createItemRow(SettingItem<?> item) {
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 0d;
		c.weighty = 1d;

		panel.add(new JLabel(item.getLabel()), c.clone());

		c.insets = new Insets(0, 4, 0, 0);
		c.weightx = 1d;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JSeparator(), c);

		return panel;
	}

	/**
	 * Package-visible so that AcceptAction can check whether OK is enabled before applying
	 * anything.
	 */
	JButton getOkButton() {
		if (this.okButton == null) {
			this.okButton = new JButton(new AcceptAction(this, LocaleStrings.ok));
		}
		
		return this.okButton;
	}

	private JButton getCancelButton() {
		if (this.cancelButton == null) {
			this.cancelButton = new JButton(new DismissAction(this, LocaleStrings.cancel));
		}
		
		return this.cancelButton;
	}

	/**
	 * Only dirty items recompute their text; otherwise the cached value is reused. The first
	 * non-null text in item order becomes the shown error, and any error disables OK. For example,
	 * if the items yield null, "A" and "B", the label shows "A" and OK is disabled.
	 */
	public final void refresh() {
		String error = null;
		// Items
		for(SettingItem<?> item : this.items) {
			if (item.dirty) {
				item.cached = item.computeText();
				item.dirty = false;
			}
			
			if (item.cached != null && error == null) {
				error = item.cached;
			}
		}

		this.getIconLabel().setText(error);
		this.getIconLabel().setVisible(error != null);
		this.getOkButton().setEnabled(error == null);
	}

	void submit() {
		// Returns with no effect while Cancel is disabled. Escape and the close box also arrive
		// here, so they follow the same state.
		if (!this.getCancelButton().isEnabled()) {
			return;
		}
		
		for(SettingItem<?> item : this.items) {
			// Each item gets onUpdate() on this path. OK calls applyValue(false) instead, and
			// neither path calls the other.
			item.onUpdate();
		}
		
		dispose();
	}
}
