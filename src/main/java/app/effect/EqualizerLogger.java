/*
 * Lazily created singleton; each log method formats one line, from its arguments or from the
 * player, theme and preference singletons read at call time, and record appends it to a list that
 * also goes to logcat in debug builds.
 */
package app.effect;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeManager;
import app.util.AppPreferences;
import player.EqualizerPlayer;
import util.BuildConfig;

/**
 * Records what the user sets (volume, theme, settings) in memory. Nothing is sent anywhere.
 */
public class EqualizerLogger {
    private static final int MAX_RECORDS = 100;
    private static EqualizerLogger instance;
    private final List<String> records = new ArrayList<>();

    public static synchronized EqualizerLogger getInstance() {
        if (instance == null) {
            instance = new EqualizerLogger();
        }
        return instance;
    }

    private synchronized void record(String entry) {
        if (records.size() >= MAX_RECORDS) {
            // Drops the oldest entry, so the list never grows past 100.
            records.remove(0);
        }
        records.add(entry);
        if (BuildConfig.DEBUG) {
            Log.d("EqualizerLogger", entry);
        }
    }

    public void logVolume(float volume, float booster) {
        // Example: 0.5 and 1.2 record "volume 50 booster 120".
        record("volume " + Math.round(volume * 100) + " booster " + Math.round(booster * 100));
    }

    public void logTheme() {
        record("theme " + ThemeManager.getInstance().getCurrentTheme().getThemeColor());
    }

    /** Records the current settings. */
    public void update() {
        record("settings equalizer " + EqualizerPlayer.getInstance().isEnabled()
                + " floatingBooster " + AppPreferences.getInstance().isFloatingBooster()
                + " notifyStyle " + AppPreferences.getInstance().getNotifyStyle());
    }

    public synchronized void reset() {
        records.clear();
    }

    public void release() {
        reset();
        // Uses the same monitor as the static synchronized getInstance, so a later call makes a
        // fresh, empty instance.
        synchronized (EqualizerLogger.class) {
            instance = null;
        }
    }
}
