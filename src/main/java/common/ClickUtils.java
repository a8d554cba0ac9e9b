/*
 * Debounces clicks with one static timestamp shared by every caller, so an accepted click anywhere
 * blocks clicks everywhere for the interval.
 */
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
        // Zero means no click yet. A refused click does not move the timestamp, so clicks 300 ms
        // and then 600 ms after an accepted one give false and then true with the 500 ms default.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
