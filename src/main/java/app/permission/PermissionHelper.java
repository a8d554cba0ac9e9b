/*
 * Wraps the platform's permission checks and the screens that grant them. check reports a
 * PermissionRequest for either overlay or notification access. requestPermission chooses, by type
 * and API level, among the overlay settings screen, the runtime POST_NOTIFICATIONS dialog and the
 * notification settings screen. Each of these asks with the request's type as the request code, so
 * the activity's result handlers must match on that type and pass runtime results on to
 * dispatchResult. The battery helpers work the same way, but with a request code the caller
 * chooses.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequest;

/**
 * Checks and asks for the permissions the app needs: drawing over other apps (TYPE_OVERLAY),
 * posting notifications (type 32), runtime permissions and the battery exemption.
 */
public class PermissionHelper {

    /**
     * Also used as the request code for the overlay screen, so it must not clash with other
     * request codes in the same activity.
     */
    public static final int TYPE_OVERLAY = 2;
    /**
     * The helper holds no state, so one shared instance serves every caller.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /** Told which of a request's permissions were granted and which denied. */
    public interface PermissionCallback {
        void onPermissionsGranted(int requestCode, List perms);

        void onPermissionsDenied(int requestCode, List perms);
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /** TYPE_OVERLAY checks drawing over other apps; any other type, notifications. */
    public PermissionRequest check(Context context, int type) {
        // Below API 23, overlay drawing is granted at install time, so it counts as granted. Any
        // type other than 2, for example 32, is judged by whether notifications are enabled for
        // the app.
        boolean granted = type == TYPE_OVERLAY
                ? Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
                : NotificationManagerCompat.from(context).areNotificationsEnabled();
        return PermissionRequest.checked(type, granted);
    }

    /** Asks for the request's permission; the answer comes back under its type as request code. */
    public void requestPermission(Activity activity, PermissionRequest request) {
        int type = request.getType();
        if (type == TYPE_OVERLAY) {
            // This settings screen returns no grant result, so the caller must call check again
            // when the result comes back.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), type);
        } else if (Build.VERSION.SDK_INT >= 33) {
            // From API 33, notifications are a runtime permission, and the answer arrives through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, type);
        } else {
            // Before API 33 there is no runtime prompt, so the user is sent to the settings screen
            // instead.
            openSettings(activity, type);
        }
    }

    /** Opens the app's notification settings, for a result under requestCode. */
    public void openSettings(Activity activity, int requestCode) {
        Intent intent;
        // The per-app notification settings screen exists from API 26; older versions get the app
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Splits a runtime-permission result into the granted and the denied and tells the callback. */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array, so arrays of different lengths never index out of range. An
        // empty result calls neither callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Granted permissions are reported before denied ones, and neither callback ever receives
        // an empty list.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true for an empty argument list, and stops at the first missing permission.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Before API 23 there is no battery optimisation to be exempt from, so the answer is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Asks the system to exempt the app from battery optimisation; false if it can't be asked. */
    public static boolean requestIgnoreBatteryOptimizations(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Returns false rather than reporting a request that was never made, so callers can
            // fall back.
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
