package common;

import android.os.SystemClock;

/** Lets a click through only when the previous accepted one is far enough back. */
public abstract class ClickUtils {

    private static long lastClickTime;

    public static boolean isValidClick() {
        return isValidClick(500L);
    }

    public static boolean isValidClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last click (one that was started again) lets the click through.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < intervalMillis) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
