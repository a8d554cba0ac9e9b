/*
 * Builds solid-colour backgrounds, handing the rounded and selector cases to util.ColorUtils.
 */
package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import util.ColorUtils;

/** Plain shape drawables; radii are in pixels. */
public abstract class DrawableUtils {

    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        // Passes the radius and colour unchanged to ColorUtils.createRoundedSolid.
        return ColorUtils.createRoundedSolid(radius, color);
    }

    /** radii: x/y pairs for top-left, top-right, bottom-right and bottom-left. */
    public static GradientDrawable createCornerDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A pair of zeros leaves that corner square.
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /** The normal colour, or the pressed one while pressed. */
    public static Drawable createTransparentMask(int normalColor, int pressedColor) {
        return ColorUtils.createRoundSelector(normalColor, pressedColor, 0);
    }
}
