/*
 * Applies window settings shared by activities, here only dropping the title bar through the
 * support window feature.
 */
package util;

import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Full-screen pages show no title bar. Call before setContentView. */
    public static void applyDefaults(AppCompatActivity activity) {
        activity.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
