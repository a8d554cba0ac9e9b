package util;

import android.util.Log;

/** Debug switch and the logging that follows it. */
public class BuildConfig {

    public static boolean DEBUG = false;

    public static void logDebug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (DEBUG) {
            Log.i(tag, message);
        }
    }

    public static void logException(String tag, Throwable throwable) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
