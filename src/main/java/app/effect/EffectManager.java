/*
 * Singleton that reads the haptic level from preferences once, caches it and turns it into one
 * short vibration; previewLevel vibrates at a given level without caching it, and applyLevel
 * replaces the cached level.
 */
package app.effect;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.util.AppPreferences;
import util.AppContext;

/**
 * Haptic feedback for control changes. Level 0 is off, 1 a light tick and 2 a strong one.
 */
public class EffectManager {
    private static final EffectManager INSTANCE = new EffectManager();
    /**
     * -1 means the level has not been read yet.
     */
    private int level = -1;

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    private int getLevel() {
        if (level < 0) {
            level = AppPreferences.getInstance().getVibrationSetting();
        }
        return level;
    }

    private void vibrate(int level) {
        if (level <= 0) {
            return;
        }
        Vibrator vibrator = (Vibrator) AppContext.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Level 1 gives 10 ms at amplitude 80; level 2 or higher gives 25 ms at the full 255.
        // Before API 26 only the duration applies.
        long duration = level == 1 ? 10 : 25;
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, level == 1 ? 80 : 255));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /** A control was moved by the user: one tick at the chosen level. */
    public void notifyChanged() {
        vibrate(getLevel());
    }

    /** Previews a level while it is being chosen. */
    public void previewLevel(int level) {
        vibrate(level);
    }

    public void applyLevel(int level) {
        // Changes memory only; the preference is not written here.
        this.level = level;
    }
}
