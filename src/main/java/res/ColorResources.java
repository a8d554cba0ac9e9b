/*
 * Holds one colour resource id in a mutable static field.
 */
package res;

import app.equalizer.R;

/** Colour resource ids of the purchase screen. */
public abstract class ColorResources {
    public static int billingBackground = R.color.billingBackground;
}
