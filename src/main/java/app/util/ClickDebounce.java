/*
 * Flags any click within 500 ms of the last accepted one, using one app-wide static timestamp.
 */
package app.util;

public abstract class ClickDebounce {
    private static long lastClickTime = 0;

    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
