/*
 * Shows a string-resource toast, short by default, built on the application context so it keeps no
 * reference to an activity.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtil {

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context.getApplicationContext(), resId, duration).show();
    }
}
