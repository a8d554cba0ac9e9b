/*
 * Keeps the fixed list of offered languages and helps the pickers show them. Matching looks only
 * at the language code. Names are shown in their own language. A helper builds a check-box
 * drawable that switches on the checked state.
 */
package locale;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The languages the app offers, and how a language is shown in the pickers. */
public final class LocaleUtils {

    private static final Locale[] LOCALES = {
            Locale.ENGLISH, new Locale("es"), new Locale("pt"), Locale.FRENCH, Locale.GERMAN,
            Locale.ITALIAN, new Locale("ru"), new Locale("tr"), new Locale("ar"), new Locale("hi"),
            new Locale("in"), Locale.JAPANESE, Locale.KOREAN, Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE
    };

    private LocaleUtils() {
    }

    public static List<Locale> getLocales() {
        // Returns a fresh list on each call, so callers may sort or trim it without touching the
        // fixed array.
        return new ArrayList<>(Arrays.asList(LOCALES));
    }

    public static boolean isSupported(Locale locale) {
        for (Locale supported : LOCALES) {
            // Only language codes are compared, so a locale with any country passes. For example,
            // any zh locale matches both Chinese entries.
            if (supported.getLanguage().equals(locale.getLanguage())) {
                return true;
            }
        }
        return false;
    }

    /** The language's own name for itself, capitalised, e.g. "Español". */
    public static String getDisplayName(Locale locale) {
        String name = locale.getDisplayName(locale);
        // Upper-cases only the first character, using the locale's own rules; an empty name is
        // returned as it is.
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public static void setCheckBoxDrawables(Context context, CompoundButton checkBox, int normalRes, int checkedRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(context, checkedRes));
        // The empty state set matches every state, so it must come after the checked entry, or the
        // checked drawable would never be chosen.
        drawable.addState(new int[0], ContextCompat.getDrawable(context, normalRes));
        checkBox.setButtonDrawable(drawable);
    }
}
