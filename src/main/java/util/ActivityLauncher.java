/*
 * Static wrappers over Context and Service calls that choose the form the running API level or
 * context type needs, so callers need no version checks of their own.
 */
package util;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Starting activities and services, receivers, and layout facts read from the context. */
public abstract class ActivityLauncher {

    /** Starts the activity, adding NEW_TASK when the context is not an activity. */
    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-activity context such as a service or the application cannot start an activity
            // without NEW_TASK; the flag is added to the caller's own intent, so it stays on if
            // that intent is reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isRtl(Context context) {
        // Reads the configuration's layout direction, which follows the locale rather than any one
        // view's direction.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLandscape(Context context) {
        // Delegates to DisplayUtils so both classes agree on what landscape means.
        return DisplayUtils.isLandscape(context);
    }

    public static int getColor(Context context, int resId) {
        // ContextCompat picks the right platform call for the running API level.
        return ContextCompat.getColor(context, resId);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // Only API 33 and later let a receiver be marked exported or not; older versions use the
        // two-argument form and ignore exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** startForeground with the service type where the platform takes one (API 29+). */
    public static void startForegroundNotification(Service service, int id, Notification notification, int type) {
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(id, notification, type);
        } else {
            // Below API 29 the type argument is not used.
            service.startForeground(id, notification);
        }
    }
}
