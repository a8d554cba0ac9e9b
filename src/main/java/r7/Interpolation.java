/*
 * Two overloads of linear interpolation; fractions outside 0..1 extrapolate, e.g. lerp(0f, 10f,
 * 1.5f) gives 15.
 */
package r7;

/**
 * Linear interpolation between two bounds by a fraction, 0 giving the start and 1 the end.
 */
public abstract class Interpolation {
    public static float lerp(float start, float end, float fraction) {
        return start + (end - start) * fraction;
    }

    /**
     * Rounded to the nearest integer: lerp(5000, 100000, 0.5f) gives 52500.
     */
    public static int lerp(int start, int end, float fraction) {
        // Math.round of the float result, with halves rounding up, so 2.5 gives 3.
        return Math.round(start + (end - start) * fraction);
    }
}
