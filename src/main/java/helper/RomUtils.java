/*
 * Compares the device's manufacturer and brand strings, ignoring case, against fixed lists of
 * names. Each check is true when either string matches any name in its list.
 */
package helper;

import android.os.Build;

/** Which maker's system the device runs. */
public final class RomUtils {

    private RomUtils() {
    }

    private static boolean isMaker(String... names) {
        for (String name : names) {
            // A match must be exact apart from case, so a manufacturer string with extra words
            // does not match.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivo() {
        return isMaker("vivo", "iqoo");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi", "redmi", "poco");
    }

    public static boolean isHuawei() {
        return isMaker("huawei", "honor");
    }

    public static boolean isOppo() {
        return isMaker("oppo", "realme", "oneplus");
    }
}
