/*
 * Holds two fixed tables of volume presets and maps between their rows and fractional values.
 * getPresetValues turns a row into fractions, and findPresetIndex rounds fractions back to a row.
 * getBandIndex maps three rows of the main table to shortcut slots, and getMaxVolume asks
 * AudioManager for the music stream's step count.
 */
package preset;

import android.content.Context;
import android.media.AudioManager;

import util.AppContext;

/**
 * Volume presets: each row is {volume %, booster %}. Volume runs 0..100 and the booster adds on
 * top of full volume, so {100, 50} is 150 %.
 */
public abstract class EqualizerPresets {
    /** Mute, 30, 60, 100, 125, 150, 175 and max. */
    public static final int[][] volumePresets = {{0, 0}, {30, 0}, {60, 0}, {100, 0}, {100, 25}, {100, 50}, {100, 75}, {100, 100}};
    /** The same rows with 160 % in place of 125 %. */
    public static final int[][] volumePresetsAlt = {{0, 0}, {30, 0}, {60, 0}, {100, 0}, {100, 60}, {100, 50}, {100, 75}, {100, 100}};

    /** Time of the player's last own change of the music stream, and whether it is unanswered. */
    public static long lastChangeTime;
    public static boolean isSelfChange;

    /** Returns {volume, booster} as fractions, e.g. row {100, 50} gives {1.0, 0.5}. */
    public static float[] getPresetValues(int index, int[][] table) {
        // An index outside the table throws ArrayIndexOutOfBoundsException.
        return new float[]{table[index][0] / 100f, table[index][1] / 100f};
    }

    /** The row whose values round to the given volume and booster, or -1. */
    public static int findPresetIndex(float volume, float booster, int[][] table) {
        int v = Math.round(volume * 100);
        // Values are rounded to whole percent, and a negative booster counts as 0. Volume 0.996
        // with booster -0.1 gives 100 and 0, which is row 3.
        int b = Math.round(Math.max(0, booster) * 100);
        for (int i = 0; i < table.length; i++) {
            if (table[i][0] == v && table[i][1] == b) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the classic layout's three shortcuts (60, 125, max), or -1. */
    public static int getBandIndex(float volume, float booster) {
        int index = findPresetIndex(volume, booster, volumePresets);
        // Volume 0.6 with booster 0 finds row 2 and returns slot 0; volume 1.0 with booster 0.25
        // finds row 4 and returns slot 1.
        return index == 2 ? 0 : index == 4 ? 1 : index == 7 ? 2 : -1;
    }

    /** Number of steps of the music stream. */
    public static int getMaxVolume() {
        AudioManager audioManager = (AudioManager) AppContext.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
