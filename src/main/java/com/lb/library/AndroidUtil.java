/*
 * Small static helpers for starting and finishing activities, and for checking the app's own
 * signing certificates against an expected hash.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.util.Arrays;

public class AndroidUtil {

    private static final String TAG = "AndroidUtil";

    public static void start(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the application
            // or a service, needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        // Skips finish when the activity is already finishing, so repeated calls finish it only
        // once.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Whether the hash of the installed package's signing certificates equals expected. A
     * mismatch, or no certificate, is logged and answers false.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkSignature(Context context, int expected) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                // A single certificate uses its own hashCode, and several are combined with
                // Arrays.hashCode, which depends on their order, so expected must be computed the
                // same way.
                int hash = signatures.length == 1 ? signatures[0].hashCode() : Arrays.hashCode(signatures);
                if (hash == expected) {
                    return true;
                }
                Log.e(TAG, "signature mismatch: " + hash);
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "checkSignature", e);
        }
        // Reached when the package has no certificates or its info could not be found; both count
        // as failure.
        Log.e(TAG, "no signature");
        return false;
    }
}
