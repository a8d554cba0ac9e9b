/*
 * Small helpers for setting, clearing and testing bits in an int mask.
 */
package app.util;

public abstract class BitUtils {

    public static int addFlags(int value, int flags) {
        return value | flags;
    }

    public static int clearFlags(int value, int flags) {
        return value & ~flags;
    }

    public static boolean hasFlag(int value, int flag) {
        // Every bit of flag must be set: hasFlag(6, 2) is true, but hasFlag(2, 6) is false.
        return (value & flag) == flag;
    }
}
