/*
 * Reads and writes the player's flags and chosen effects in one private preferences file, opened
 * again on each call through AppContext. Writes use apply, so they return at once and reach disk
 * later, while reads in the same process already see the new values. AppContext must have its
 * context before any call.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;

import util.AppContext;

/**
 * The player's saved settings. Keys are persisted: renaming one loses the stored value.
 */
public abstract class PlayerSettings {
    /**
     * Package-visible, so other player classes can share the same file.
     */
    static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("equalizer_player", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        // Defaults to true, so a fresh install starts with the player enabled.
        return prefs().getBoolean("enabled", true);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    /** Id of the effect chosen for an equalizer type; 1, the user-defined effect, by default. */
    public static int getSelectedEffect(int type) {
        // One key per type, for example selected_effect_2 for type 2, so each type keeps its own
        // choice.
        return prefs().getInt("selected_effect_" + type, 1);
    }

    public static void setSelectedEffect(int type, int id) {
        prefs().edit().putInt("selected_effect_" + type, id).apply();
    }

    public static boolean isVisualizerEnabled() {
        return prefs().getBoolean("visualizer", true);
    }

    public static void setVisualizerEnabled(boolean enabled) {
        prefs().edit().putBoolean("visualizer", enabled).apply();
    }

    /** Settings screen switch: bass and virtualizer stay usable while the equalizer is off. */
    public static boolean isControlsAlwaysEnabled() {
        return prefs().getBoolean("controls_always_enabled", false);
    }

    /** Settings screen switch: the equalizer state is kept as it is when a control is used. */
    public static boolean isPlayerAutoStart() {
        return prefs().getBoolean("player_auto_start", false);
    }
}
