/*
 * Hands out increasing ints starting at 1000, synchronized so concurrent callers never get the
 * same value.
 */
package player;

/**
 * Fresh request codes, so PendingIntents that differ only in extras stay apart.
 */
public abstract class RequestCodes {
    private static int next = 1000;

    public static synchronized int nextRequestCode() {
        return next++;
    }
}
