package com.xj.anylogic.engine.internal.activation;

import com.xj.anylogic.engine.internal.common.ErrorLogger;
import com.xj.anylogic.engine.internal.common.LocaleStrings;
import com.xj.anylogic.engine.internal.common.LocaleUtil;
import de.schlichtherle.util.ObfuscatedString;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleManager {
    /**
     * Settings key under which the chosen language code is stored. The same key is used for both
     * the defaults and the saved value.
     */
    private static String prefKey = new ObfuscatedString(new long[]{7031826835264645599L, 7899570024561735058L, 4254524092091217666L}).toString();
    private final Locale locale;
    private static boolean initialized = false;
    /**
     * Language codes mapped to their preset display names.
     */
    private final static Map<String, String> LANGUAGE_NAMES;
    
    static {
        // Codes are taken from Locale.getLanguage, so they match the keys that getLanguageName
        // looks up.
        String ruLangCode = new Locale("ru", "", "").getLanguage();
        String enLangCode = new Locale("en", "", "").getLanguage();
        Map<String, String> map = new HashMap<String, String>();
        map.put(ruLangCode, LocaleStrings.RUSSIAN_LANGUAGE_NAME);
        map.put(enLangCode, LocaleStrings.ENGLISH_LANGUAGE_NAME);
        LANGUAGE_NAMES = Collections.unmodifiableMap(map);
    }
    
    /**
     * assumes "saved" locale if any
     */
    public LocaleManager() {
        this(loadSavedLocale());
    }

    /**
     * @param locale
     *            explicitly set one (if any)
     */
    public LocaleManager(Locale locale) {
        this.locale = locale;
    }
    
    /**
     * Gets array of all known locales sorted: the default locale first, then
     * locales of its language, then the rest ordered by their own language name.
     * 
     * @return array of all known {@link Locale}s.
     */
    static Locale[] getSortedLocales() {
        // The array is sorted in place. Three tiers: the exact preferred locale, then locales
        // sharing its language, then the rest by each locale's name in its own language. Within a
        // tier, locales are ordered by that name.
        Locale[] locales = LocaleUtil.getLocales();
        final Locale preferred = LocaleUtil.getDefaultLocale();
        Arrays.sort(locales, new Comparator<Locale>() {

            private int compareLocales(Locale l1, Locale l2) { 
                    if(l1.equals(preferred)){
                        return -1;
                    }else if(l2.equals(preferred)){
                        return 1;
                    }
                    // compare language
                    String lang = preferred.getLanguage();
                    boolean l1Shares = l1.getLanguage().equals(lang);
                    if(l1Shares != l2.getLanguage().equals(lang)){
                        return l1Shares ? -1 : 1;
                    }
                    // compare names otherwise
                    return l1.getDisplayLanguage(l1).compareTo(l2.getDisplayLanguage(l2));
            }
            
            @Override
            public final int compare(Locale o1, Locale o2) {
                    return compareLocales(o1, o2);
            }

        });
        return locales;
    }
    
    private static Locale orDefault(Locale locale) {
        return locale != null ? locale : Locale.getDefault();
    }
    
    /**
     * Quick locale loader on the initialization phase.
     * 
     * @return the saved user selected locale if any; or <code>null</code> if none
     */
    private static Locale loadSavedLocale() {
        // Defaults are seeded first, so a missing stored value can fall back to the detected
        // language.
        ensureInitialized();
        String langCode = SettingsStore.getInstance().getProperty(prefKey);
        // NONE marks an explicit choice of no locale and yields null, just like a missing value.
        if (langCode != null && !LocaleUtil.NONE.equals(langCode)) {
            Locale locale = LocaleUtil.findLocale(langCode, LocaleUtil.getLocales());
            if (locale != null) {
                return locale;
            } else {
                // try other locales
                locale = LocaleUtil.findLocale(langCode, Locale.getAvailableLocales());
                if(locale != null) {
                    return locale;
                }
            }
        }
        return null;
    }

    /**
     * make sure we check defaults once
     */
    private static void ensureInitialized() {
        // Double-checked, runs once. initialized is not volatile, so only the re-check inside the
        // lock is ordered.
        if (!initialized) {
            synchronized (LocaleManager.class) {
                if (!initialized) {
                    // try our property
                    String langCode = null;
                    try {
                        langCode = System.getProperty(LocaleUtil.PROPERTY_KEY);
                        // trim if needed
                        if (langCode != null) {
                            int p;
                            // Cuts the property value at its first '0' character; for example
                            // "en0x" becomes "en".
                            if ((p = langCode.indexOf('0')) >= 0) {
                                langCode = langCode.substring(0, p);
                            }
                        }
                    } catch (Throwable t) {
                        ErrorLogger.log(t);
                    }
                    if (langCode == null) {
                        langCode = LocaleUtil.detectLanguage();
                    }
                    // save if is a real locale
                    if (langCode != null) {
                        if (LocaleUtil.NONE.equals(langCode) || LocaleUtil.findLocale(langCode, LocaleUtil.getLocales()) != null) {
                            SettingsStore.getDefaults().put(prefKey, langCode);
                        }
                    }

                    initialized = true;
                }
            }
        }
    }

    /**
     * @return the user-set locale, or <code>null</code> if none
     */
    public final Locale getLocale() {
        return locale;
    }
    
    /**
     * @return user-set or the default JVM one
     */
    public final Locale getLocaleOrDefault() {
        return locale != null ? locale : Locale.getDefault();
    }
    
    public final void saveLocale(boolean flush){
        ensureInitialized();
        SettingsStore store = SettingsStore.getInstance();
        // A null locale is saved as NONE. Otherwise Locale.toString is used, for example "en_US".
        store.setProperty(prefKey, locale != null ? ("" + locale) : LocaleUtil.NONE);
        if(flush){
            store.flush();
        }
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((locale == null) ? 0 : locale.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(obj == null) return false;
        if(getClass() != obj.getClass()) return false;
        LocaleManager o = (LocaleManager) obj;
        if(locale == null){
            if(o.locale != null) return false;
        }else if(!locale.equals(o.locale)) return false;
        return true;
    }
    
    /**
     * Preset names take priority; any other language falls back to its name in its own language. A
     * null locale throws NullPointerException.
     */
    public static String getLanguageName(Locale locale) {
        String name = LANGUAGE_NAMES.get(locale.getLanguage());
        if (name == null) {
            name = locale.getDisplayLanguage(locale);
        }
        return name;
    }
}
