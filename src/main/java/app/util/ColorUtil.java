/*
 * Turns free-form hex text into an ARGB int.
 */
package app.util;

public class ColorUtil {

    /**
     * Reads up to eight hex digits, other characters skipped: six or fewer are an opaque RGB
     * colour, more are ARGB with alpha first.
     */
    public static int parseColor(String hex) {
        long value = 0;
        int digits = 0;
        for (int i = 0; i < hex.length() && digits < 8; i++) {
            int d = Character.digit(hex.charAt(i), 16);
            if (d >= 0) {
                value = value << 4 | d;
                digits++;
            }
        }
        // For example, "#FF8800" has six digits and gives 0xFFFF8800, while "80FF8800" keeps alpha
        // 0x80. Seven digits also count as ARGB, and empty text gives opaque black.
        return digits > 6 ? (int) value : 0xFF000000 | (int) value;
    }
}
