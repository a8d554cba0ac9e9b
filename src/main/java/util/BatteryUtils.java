/*
 * Decides from the maker checks in RomUtils whether to show a maker-specific battery or auto-start
 * guide.
 */
package util;

import helper.RomUtils;

/** Makers whose systems stop background apps on their own terms and need their own guide. */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    /** vivo keeps a separate "high background power" switch outside the system exemption. */
    public static boolean needsVendorBatteryGuide() {
        return RomUtils.isVivo();
    }

    /** These makers block auto-start until the user allows it in their own settings. */
    public static boolean needsVendorAutoStartGuide() {
        // True when any one of the three RomUtils checks matches.
        return RomUtils.isXiaomi() || RomUtils.isHuawei() || RomUtils.isOppo();
    }
}
