/*
 * Reads screen size, orientation, night mode and tablet class from a context's resources or
 * display, and hides the soft keyboard for an activity.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        // Follows the current configuration, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** With real set, the full display width including system decorations. */
    public static int getScreenWidth(Context context, boolean real) {
        if (!real) {
            return getScreenWidth(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills the new metrics object with the physical display size.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getWidthByRatio(Context context, float ratio) {
        // Truncated toward zero, for example a 1080 px width with ratio 0.25 gives 270.
        return (int) (getScreenWidth(context) * ratio);
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNightMode(Configuration configuration) {
        // UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, so the type bits in the same
        // field do not affect the test.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Tablet layouts start at a smallest width of 600 dp. */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the narrower side, so the answer does not change on rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused the decor view is used, since every view in the window carries the
        // same window token.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
