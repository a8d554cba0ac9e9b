/*
 * A process-wide map from string keys to arbitrary listener objects, with every access
 * synchronized on the class, plus the flags used to build PendingIntents.
 */
package util;

import android.app.PendingIntent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds listeners handed from one screen to the next under a key, and the PendingIntent flags the
 * app's notifications and widgets use.
 */
public final class AdListenerRegistry {
    /**
     * Static, so entries live until removed; a stored listener that references an activity keeps
     * it reachable until then.
     */
    private static final Map<String, Object> listeners = new HashMap<>();

    private AdListenerRegistry() {
    }

    public static synchronized void put(String key, Object listener) {
        // A second put under the same key replaces the first.
        listeners.put(key, listener);
    }

    /** With remove set, the listener is taken out, so it is handed over only once. */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? listeners.remove(key) : listeners.get(key);
    }

    public static synchronized void remove(String key) {
        listeners.remove(key);
    }

    /** Android 12 requires a mutability flag; the app's intents are never filled in by others. */
    public static int getPendingIntentFlags() {
        // FLAG_UPDATE_CURRENT lets an existing matching PendingIntent take the new intent's
        // extras.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
