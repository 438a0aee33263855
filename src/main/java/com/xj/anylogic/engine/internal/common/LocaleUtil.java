package com.xj.anylogic.engine.internal.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the runtime is translated into, and the lookups made on them.
 */
public final class LocaleUtil {

	/**
	 * Stored in place of a language code when the user chose the system default.
	 */
	public static final String NONE = "none";

	/**
	 * System property that names the language to use, for example -Dengine.language=ru.
	 */
	public static final String PROPERTY_KEY = "engine.language";

	private LocaleUtil() {
	}

	/**
	 * A new array on every call, so callers may sort it.
	 */
	public static Locale[] getLocales() {
		return new Locale[] { Locale.ENGLISH, new Locale("ru") };
	}

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	/**
	 * The locale whose code (Locale.toString) is the given one, or null.
	 */
	public static Locale findLocale(String code, Locale[] locales) {
		for (Locale locale : locales) {
			if (locale.toString().equals(code))
				return locale;
		}
		return null;
	}

	/**
	 * The language of the system the program runs on.
	 */
	public static String detectLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Resource names to try for the current locale, most specific first: base_ll_CC + ext,
	 * base_ll + ext, base + ext.
	 */
	public static List<String> getLocalizedNames(String base, String ext) {
		Locale locale = Locale.getDefault();
		List<String> names = new ArrayList<String>(3);
		if (locale.getCountry().length() > 0)
			names.add(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ext);
		if (locale.getLanguage().length() > 0)
			names.add(base + "_" + locale.getLanguage() + ext);
		names.add(base + ext);
		return names;
	}
}
