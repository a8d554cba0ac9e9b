/*
 * Turns a fraction into a whole percent scaled by 1 + offset.
 */
package app.util;

public abstract class MathUtil {
    public static int scaleToPercent(float value, float offset) {
        // The fraction is truncated before scaling: value 0.456 with offset 0.1 gives 45, times
        // 1.1 is 49.5, rounded to 50.
        return Math.round((int) (value * 100.0f) * (offset + 1.0f));
    }
}
