/*
 * Static band layout shared by the app: the band count chosen from the device, level conversions
 * for slider ratios that invert each other, names for the current layout, and levels read from the
 * player's current effect.
 */
package app.audio;

import player.EqualizerPlayer;

/**
 * Band layout of the equalizer and the mapping between slider ratios and band levels. Levels are
 * in millibels, -1500 to 1500.
 */
public abstract class BandUtils {
    public static final int MIN_LEVEL = -1500;
    public static final int MAX_LEVEL = 1500;
    private static final String[] NAMES_5 = {"60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz"};
    private static final String[] NAMES_10 = {"31Hz", "62Hz", "125Hz", "250Hz", "500Hz", "1kHz", "2kHz", "4kHz", "8kHz", "16kHz"};
    /** 5 or 10, set by the player from the device's equalizer. */
    private static int bandCount = 5;

    public static int getBandCount() {
        return bandCount;
    }

    /** Ten device bands or more give the 10-band layout, fewer give 5. */
    public static void setDeviceBands(int deviceBands) {
        bandCount = deviceBands >= 10 ? 10 : 5;
    }

    /** 0 for the 5-band layout, 1 for the 10-band one; it is also the type of its effects. */
    public static int getEqualizerType() {
        return bandCount == 10 ? 1 : 0;
    }

    /** Ratio 0..1 to level: 0 gives -1500, 0.5 gives 0, 1 gives 1500. */
    public static int toBandLevel(float ratio) {
        // Example: ratio 0.25 gives -1500 + 750 = -750. Ratios outside 0..1 are not clamped, so
        // 1.2 gives 2100.
        return Math.round(MIN_LEVEL + ratio * (MAX_LEVEL - MIN_LEVEL));
    }

    public static float toProgressRatio(int level) {
        // Example: 750 gives 2250 / 3000 = 0.75; the float cast keeps the division from truncating
        // to 0.
        return (level - MIN_LEVEL) / (float) (MAX_LEVEL - MIN_LEVEL);
    }

    public static int getBandLevel(int index) {
        return EqualizerPlayer.getInstance().getCurrentEffect().getBand(index);
    }

    public static String getBandName(int index) {
        String[] names = bandCount == 10 ? NAMES_10 : NAMES_5;
        // An index past the layout's names gives an empty name.
        return index < names.length ? names[index] : "";
    }
}
