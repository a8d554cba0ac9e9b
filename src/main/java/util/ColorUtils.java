/*
 * Factories for GradientDrawable shapes and the state, ripple and progress drawables built from
 * them. Every variant starts from createRoundedSolid or a rounded gradient, so one call uses one
 * corner radius throughout, and each call returns new drawables.
 */
package util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

/** Rounded shape drawables built from colours; radii and widths are in pixels. */
public class ColorUtils {

    /**
     * Default rectangle shape; the radius applies to all four corners.
     */
    public static GradientDrawable createRoundedSolid(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Top-left to bottom-right gradient; equal colours give a flat fill. */
    public static GradientDrawable createRoundedGradient(int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedStrokeDrawable(float radius, float strokeWidth, int fillColor, int strokeColor) {
        GradientDrawable drawable = createRoundedSolid(radius, fillColor);
        // The width is rounded to whole pixels, for example 1.5 becomes 2 and 2.4 becomes 2.
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        return drawable;
    }

    /** A fill with a one-dp border. */
    public static GradientDrawable createBorderedBackground(int fillColor, int strokeColor, float radius) {
        // Density is pixels per dp, so using it as the width gives one dp, for example 3 px at
        // density 3.0; it comes from the system resources, not a context.
        return createRoundedStrokeDrawable(radius, Resources.getSystem().getDisplayMetrics().density, fillColor, strokeColor);
    }

    public static Drawable createRoundSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Pressed is added before the default so it wins while the view is pressed.
        drawable.addState(ColorBlendUtil.STATE_PRESSED, createRoundedSolid(radius, pressedColor));
        drawable.addState(ColorBlendUtil.STATE_DEFAULT, createRoundedSolid(radius, normalColor));
        return drawable;
    }

    public static Drawable createRipple(int rippleColor, int maskColor, float radius) {
        // With no content, the ripple draws only inside the mask's rounded shape; the mask colour
        // itself is not shown.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), null, createRoundedSolid(radius, maskColor));
    }

    /** Track and progress layers under the ids a ProgressBar looks for. */
    public static Drawable createProgressDrawable(int backgroundColor, int progressColor, float radius) {
        // ClipDrawable shows a share of its drawable set by its level, 0 to 10000, grown from the
        // start edge.
        Drawable progress = new ClipDrawable(createRoundedSolid(radius, progressColor), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{createRoundedSolid(radius, backgroundColor), progress});
        // At 30% progress a ProgressBar sets the progress layer's level to 3000, so 30% of its
        // width from the start edge is drawn over the full track.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
