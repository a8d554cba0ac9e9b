/*
 * Equality that accepts null: two nulls are equal, and a null never equals an object.
 */
package helper;

import java.util.Objects;

public abstract class ObjectUtils {

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
