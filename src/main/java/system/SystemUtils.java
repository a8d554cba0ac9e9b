/*
 * Small platform helpers: PendingIntent flags, a process-wide request counter and a check on
 * device memory.
 */
package system;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SystemUtils {

    /**
     * Starts at 0, so the first code returned is 1; because it is atomic, concurrent callers get
     * distinct values.
     */
    private static final AtomicInteger requestCode = new AtomicInteger();

    /** Adds FLAG_IMMUTABLE where the platform has it. */
    public static int pendingIntentFlags(int flags) {
        return Build.VERSION.SDK_INT >= 23 ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    /** A request code not handed out before in this process. */
    public static int nextRequestCode() {
        return requestCode.incrementAndGet();
    }

    /** Ads are waited for only on devices that are not low on memory. */
    public static boolean isAdEligible(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service counts as not eligible.
        return manager != null && !manager.isLowRamDevice();
    }
}
