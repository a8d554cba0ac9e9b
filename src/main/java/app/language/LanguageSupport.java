/*
 * Caches, for the whole process, whether the system locale is outside what LocaleUtils supports.
 * Callers read the flag and clear it once they have stored the fallback.
 */
package app.language;

import app.locale.LocaleManager;
import locale.LocaleUtils;

/** Whether the app must fall back to English because the system language is not one it offers. */
public final class LanguageSupport {

    /**
     * Null until first read; a Boolean, so that "not yet computed" differs from false.
     */
    private static Boolean needsDefault;

    private LanguageSupport() {
    }

    public static boolean needsDefault() {
        if (needsDefault == null) {
            // Judged from the system locale, not the app's chosen one, and never computed again
            // unless setNeedsDefault resets it.
            needsDefault = !LocaleUtils.isSupported(LocaleManager.getSystemLocale());
        }
        return needsDefault;
    }

    /** Set to false once the fallback has been stored, so it is not applied again. */
    public static void setNeedsDefault(boolean needsDefault) {
        LanguageSupport.needsDefault = needsDefault;
    }
}
