/*
 * Wraps Log.e behind the debug flag, so release builds log nothing.
 */
package common;

import android.util.Log;

import util.BuildConfig;

/** Error logging, in debug builds only. */
public abstract class LogUtils {

    public static void logError(String tag, Object message) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void logException(String tag, Throwable throwable) {
        if (BuildConfig.DEBUG) {
            // throwable must not be null; its message may be null, and the stack trace is logged
            // with it.
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
