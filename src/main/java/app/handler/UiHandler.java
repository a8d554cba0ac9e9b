/*
 * Posts on one Handler bound to the main looper.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Main-thread tasks under a name: posting a name again replaces its pending task. */
public abstract class UiHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(String name, Runnable runnable, long delayMillis) {
        // Tokens match by identity, so pass the same String object, such as a constant, to replace
        // a task.
        HANDLER.removeCallbacksAndMessages(name);
        HANDLER.postAtTime(runnable, name, SystemClock.uptimeMillis() + delayMillis);
    }
}
