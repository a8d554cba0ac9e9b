/*
 * Converts between dp, sp and pixels with the context's display metrics, and finds the baseline
 * that centres text on a point.
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest, for example 10 dp at
        // density 2.625 gives 26.25 + 0.5, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** Baseline y that centres the paint's text vertically on centerY. */
    public static float getTextBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative and descent positive; with ascent -30 and descent 8 the baseline is
        // centerY + 11.
        return centerY - (metrics.ascent + metrics.descent) / 2;
    }
}
