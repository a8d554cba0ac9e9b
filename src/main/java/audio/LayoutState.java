/*
 * Decides whether the system is in night mode by masking the night bits out of a configuration's
 * uiMode. isDarkTheme reads the context given to register, and falls back to the application
 * context until one is registered.
 */
package audio;

import android.content.Context;
import android.content.res.Configuration;

import util.AppContext;

/**
 * Night mode of the system, which picks the dark or light notification layouts.
 */
public class LayoutState {
    private static final LayoutState INSTANCE = new LayoutState();
    private Context context;

    public static LayoutState getInstance() {
        return INSTANCE;
    }

    /** The context whose configuration isDarkTheme reads, normally the running service. */
    public void register(Context context) {
        this.context = context;
    }

    /** The night bits of a uiMode: Configuration.UI_MODE_NIGHT_YES (32) or _NO (16). */
    public int getUiModeType(int uiMode) {
        // For example, uiMode 0x21 (normal type, night yes) masked with 0x30 gives 0x20, which
        // isNightMode counts as night.
        return uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public boolean isNightMode(int uiMode) {
        return getUiModeType(uiMode) == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isNightMode(Context context) {
        return isNightMode(context.getResources().getConfiguration().uiMode);
    }

    public boolean isDarkTheme() {
        return isNightMode(context != null ? context : AppContext.getInstance().getContext());
    }
}
