/*
 * Called as a dialog's view is destroyed; it hides the keyboard, using the host activity's decor
 * view as the view to hide it from.
 */
package lifecycle;

import android.app.Activity;

import toolkit.KeyboardUtil;

public class DestroyHelper {

    /** A dialog's view is going: puts away a soft keyboard left up over the host window. */
    public static void onViewDestroyed(Activity activity) {
        KeyboardUtil.hideKeyboard(activity.getWindow().getDecorView(), activity);
    }
}
