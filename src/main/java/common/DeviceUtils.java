/*
 * Compares Build.VERSION.SDK_INT against fixed API levels, and queries the notification setting
 * through the app-wide context. No state is kept.
 */
package common;

import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import util.AppContext;

/** Platform checks by API level, and whether the app may post notifications. */
public abstract class DeviceUtils {

    public static boolean isAtLeastOreo() {
        // True on API 26 and above, where notification channels exist.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The system dark theme exists from Android 10. */
    public static boolean isNightModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Android 11 opens one listener's own notification-access page. */
    public static boolean supportsListenerDetailSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Battery optimisation settings exist from Android 6. */
    public static boolean isBatteryTipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** From Android 12 custom notifications sit in the system template, so their root stays transparent. */
    public static boolean isTransparentMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Whether the user lets the app post notifications. */
    public static boolean areNotificationsEnabled() {
        // Uses the application context from AppContext, so no Activity is needed. The result
        // reflects the app-level notification setting, not any single channel.
        return NotificationManagerCompat.from(AppContext.getInstance().getContext()).areNotificationsEnabled();
    }
}
