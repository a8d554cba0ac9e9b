/*
 * Keeps the app's resources in the app's locale. That locale comes from the registered
 * LocaleProvider or, when there is none or it follows the system, from the device configuration.
 * Activities call onActivityCreate, onActivityResume and onActivityDestroy so that both the
 * application's and the activity's resources carry that locale. Configuration changes go through
 * isLocaleChanged, updateLocale and adjustConfiguration. systemLocale is shared static state: it
 * is set when the class loads and afterwards changed only by updateLocale.
 */
package app.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The app's own locale: the LocaleProvider's choice (the system's when it follows the system).
 * Contexts and configurations are given that locale, so resources resolve in it; a screen whose
 * locale no longer matches is recreated when it resumes.
 */
public final class LocaleManager {

    public interface LocaleProvider {
        Locale getLocale();

        boolean shouldFollowSystem();
    }

    /**
     * Null until setLocaleProvider is called; with no provider, getLocale always falls back to the
     * system locale.
     */
    private static LocaleProvider provider;
    /**
     * The last system locale seen. isLocaleChanged compares against it, so unless updateLocale
     * refreshes it, every later check on a changed configuration keeps reporting true.
     */
    private static Locale systemLocale = getSystemLocale();

    private LocaleManager() {
    }

    public static void setLocaleProvider(LocaleProvider localeProvider) {
        provider = localeProvider;
    }

    public static Locale getSystemLocale() {
        // Reads the system-wide Resources rather than a context's, so the app's own locale
        // overrides do not show up here.
        return localeOf(Resources.getSystem().getConfiguration());
    }

    /** The provider's locale, or null when there is no provider or it follows the system. */
    public static Locale getSelectedLocale() {
        return provider == null || provider.shouldFollowSystem() ? null : provider.getLocale();
    }

    public static Locale getLocale() {
        Locale selected = getSelectedLocale();
        return selected != null ? selected : getSystemLocale();
    }

    private static Locale localeOf(Configuration config) {
        // Only the first locale of the list counts; for example, a device set to French then
        // English yields French.
        return ConfigurationCompat.getLocales(config).get(0);
    }

    private static Configuration withLocale(Configuration config) {
        // Works on a copy, so the configuration passed in stays unchanged.
        Configuration result = new Configuration(config);
        result.setLocale(getLocale());
        return result;
    }

    public static Context wrapContext(Context base) {
        // Returns a new context carrying the locale; the base context's own resources are left as
        // they are.
        return base.createConfigurationContext(withLocale(base.getResources().getConfiguration()));
    }

    public static Configuration adjustConfiguration(Context context, Configuration newConfig) {
        // Returns the adjusted copy and also pushes it into the context's resources, so the caller
        // gets the same configuration the resources now hold.
        Configuration config = withLocale(newConfig);
        applyTo(context, config);
        return config;
    }

    /** True when the system locale in newConfig differs from the one last seen. */
    public static boolean isLocaleChanged(Configuration newConfig) {
        // Uses equals on the whole locale, so a change of country alone, for example en_US to
        // en_GB, also counts as a change.
        return !localeOf(newConfig).equals(systemLocale);
    }

    /** Takes the system locale from newConfig and gives the context's resources the app's locale. */
    public static void updateLocale(Context context, Configuration newConfig) {
        // Stored before applying, so a later isLocaleChanged with the same configuration returns
        // false.
        systemLocale = localeOf(newConfig);
        applyLocale(context);
    }

    public static void applyLocale(Context context) {
        applyTo(context, withLocale(context.getResources().getConfiguration()));
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Context context, Configuration config) {
        Resources resources = context.getResources();
        // updateConfiguration changes this Resources object in place instead of making a new
        // context.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // Both are updated because the application context and the activity may hold different
        // Resources objects.
        applyLocale(activity.getApplicationContext());
        applyLocale(activity);
    }

    /** A screen made in another locale than the app's is made again. */
    public static void onActivityResume(Activity activity) {
        // For example, if the provider switched from English to German while this screen was
        // paused, the activity still holds English and is rebuilt.
        if (!getLocale().equals(localeOf(activity.getResources().getConfiguration()))) {
            // Fixed first, so that resources read through the application context are in the new
            // locale as well.
            applyLocale(activity.getApplicationContext());
            activity.recreate();
        }
    }

    /** A screen going away may have reset the shared resources to its configuration: the app's locale is put back. */
    public static void onActivityDestroy(Activity activity) {
        applyLocale(activity.getApplicationContext());
    }
}
