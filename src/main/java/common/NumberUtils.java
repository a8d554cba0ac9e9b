/*
 * Parses integers leniently and falls back to a default.
 */
package common;

public abstract class NumberUtils {

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Whitespace around the number is trimmed, so " 42 " gives 42. Input such as "4.2", an
            // empty string or a value beyond int range gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
