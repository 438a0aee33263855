/*
 * Implements the language setting: a combo box of the available locales plus a default entry,
 * wrapped in LocaleItem objects that display a language name. original captures the locale manager
 * in effect when the item is created, and current starts as that same object. applyValue replaces
 * current with a manager built from the selection and saves it at once. onUpdate pushes current
 * back into the combo; the dialog can later compare current against original to detect a change.
 */
package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.LocaleStrings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class LocaleSettingItem extends SettingItem {

	private JPanel panel;

	private JLabel label;

	private JComboBox localeCombo;

	/**
	 * Snapshot taken when the item is constructed; never reassigned, so it serves as the baseline
	 * for change detection.
	 */
	final LocaleManager	original	= new LocaleManager();

	/**
	 * Identical to original until applyValue assigns a new manager.
	 */
	LocaleManager		current		= original;

	public LocaleSettingItem (SettingsDialog host) {
		super(host);
	}

	private JPanel createPanel () {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(4, 4));
			panel.add(getLanguageLabel(), BorderLayout.WEST);
			panel.add(getLocaleCombo(), BorderLayout.CENTER);
		}
		return panel;
	}

	private JLabel getLanguageLabel () {
		if (label == null) {
			label = new JLabel(LocaleStrings.languageLabel);
		}
		return label;
	}

	/**
	 * The combo holds the sorted locales followed by a final null-locale entry; with three sorted
	 * locales the array has four slots and index 3 is the default entry.
	 */
	private JComboBox getLocaleCombo () {
		if (localeCombo == null) {
			final Locale[] sortedLocales = LocaleManager.getSortedLocales();
			// one extra entry for the default (null) locale
			final LocaleItem[] objects = new LocaleItem[sortedLocales.length + 1];
			int index = 0;
			for (final Locale locale : sortedLocales) {
				objects[index++] = new LocaleItem(locale);
			}
			objects[index] = new LocaleItem(null);
			localeCombo = new JComboBox(objects);
			localeCombo.setEditable(false);
			selectCurrentLocale();
		}
		return localeCombo;
	}

	private void selectCurrentLocale () {
		// A fresh LocaleItem can select the existing entry because LocaleItem.equals compares only
		// the locale, treating two null locales as equal and ignoring the label.
		localeCombo.setSelectedItem(new LocaleItem(current.getLocale()));
	}

	private LocaleManager getSelectedConfig () {
		final LocaleItem localeItem = (LocaleItem) getLocaleCombo().getSelectedItem();
		return new LocaleManager(localeItem.locale);
	}

	@Override
	public final String computeText () {
		return null;
	}

	@Override
	public final String getLabel () {
		return LocaleStrings.languageSettingTitle;
	}

	@Override
	public final void applyValue (boolean force) {
		final LocaleItem localeItem = (LocaleItem) getLocaleCombo().getSelectedItem();
		current = new LocaleManager(localeItem.locale);
		current.saveLocale(false);
	}

	@Override
	final void onUpdate () {
		selectCurrentLocale();
		invalidate();
	}

	public final LocaleManager getOriginal () {
		return original;
	}

	public final LocaleManager getCurrent () {
		return current;
	}

	private final class LocaleItem {

		final Locale	locale;

		private String	label;

		public LocaleItem (Locale locale) {
			this.locale = locale;
			// A null locale is shown with the localized default-language name rather than a
			// language name derived from a locale.
			label = locale != null? LocaleManager.getLanguageName(locale) : LocaleStrings.defaultLanguageName;
		}

		public final Locale getLocale () {
			return locale;
		}

		@Override
		public final String toString () {
			return label;
		}

		@Override
		public final boolean equals (Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LocaleItem other = (LocaleItem) obj;
			if (locale == null) {
				if (other.locale != null)
					return false;
			} else if (!locale.equals(other.locale))
				return false;
			return true;
		}

	}

	@Override
	public final Component createComponent () {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(4, 4));
			panel.add(getLanguageLabel(), BorderLayout.WEST);
			panel.add(getLocaleCombo(), BorderLayout.CENTER);
		}
		return panel;
	}

	@Override
	public final Object getValue () {
		// Returns the starting manager as the value and the applied one as the default.
		return original;
	}

	@Override
	public final Object getDefaultValue () {
		return current;
	}

}
