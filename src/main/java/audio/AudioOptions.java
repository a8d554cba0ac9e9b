/*
 * Reads and writes one int, the audio option mode, in a private shared-preferences file opened
 * from the application context. The mode reads as 0 until it has been set.
 */
package audio;

import android.content.Context;

import util.AppContext;

/**
 * The drawer's audio option switch: mode 1 on, 0 off. Persisted.
 */
public abstract class AudioOptions {
    private static final String PREFS = "equalizer_player";

    public static int getMode() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("option_mode", 0);
    }

    public static void setMode(int mode) {
        AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("option_mode", mode).apply();
    }
}
