/*
 * Tests by name whether a class is assignable to a given type, without loading it into use.
 */
package util;

public final class ClassUtils {

    private ClassUtils() {
    }

    /** True when the named class exists and is parent or extends it. */
    public static boolean isSubclassOf(String className, Class<?> parent) {
        try {
            // false keeps Class.forName from running static initializers; parent's class loader
            // does the lookup.
            return parent.isAssignableFrom(Class.forName(className, false, parent.getClassLoader()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
