/*
 * Null-tolerant helper for a collection's size.
 */
package app.util;

import java.util.Collection;

public abstract class ListUtils {

    /** 0 for null. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
