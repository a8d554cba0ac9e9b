/*
 * Tracks whether this app may draw over other apps, caching the last answer in a static flag, and
 * opens the system overlay settings page for the app. checkOverlayPermission always re-queries,
 * while isOverlayAllowed queries only until it sees true. resetOverlayAllowed clears the cache so
 * that the next isOverlayAllowed asks again. overlayPromptShown is a separate in-memory flag that
 * is not persisted.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public abstract class OverlayPermission {
    private static boolean overlayAllowed = false;
    private static boolean overlayPromptShown = false;

    public static boolean checkOverlayPermission(Context context) {
        // Only the allowed app-op mode counts as granted. If the app-op lookup
        // throws, the previously cached value is returned unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            overlayAllowed = Settings.canDrawOverlays(context);
        } else {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.getPackageName());
                overlayAllowed = mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return overlayAllowed;
    }

    public static boolean requestOverlayPermission(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return startIntentSafely(context, intent);
    }

    public static boolean isOverlayAllowed(Context context) {
        // Once true, the system is not asked again until resetOverlayAllowed runs, so a permission
        // revoked later is not noticed here.
        if (overlayAllowed) {
            return true;
        }
        overlayAllowed = Settings.canDrawOverlays(context);
        return overlayAllowed;
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean isOverlayPromptShown() {
        return overlayPromptShown;
    }

    public static void setOverlayPromptShown(boolean shown) {
        overlayPromptShown = shown;
    }

    public static void resetOverlayAllowed() {
        overlayAllowed = false;
    }

    private static boolean startIntentSafely(Context context, Intent intent) {
        try {
            // NEW_TASK allows starting from a non-activity context; any start failure is logged
            // and reported as false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
