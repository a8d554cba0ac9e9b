/*
 * Sets a window's cutout mode without breaking older platforms.
 */
package display;

import android.os.Build;
import android.view.WindowManager;

/** Display-cutout mode for a window, where the system has one (API 28+). */
public final class CutoutCompat {

    private CutoutCompat() {
    }

    /** mode as WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_* (1: short edges). */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        // Below API 28 this field does not exist, so nothing is set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
