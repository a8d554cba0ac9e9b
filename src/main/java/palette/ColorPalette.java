/*
 * An eagerly created singleton. It reads the theme colour from ThemeManager on every call, so a
 * theme change shows at once, and it replaces only the alpha byte.
 */
package palette;

import androidx.core.graphics.ColorUtils;

import app.theme.ThemeManager;

/** Colours taken from the current theme. */
public final class ColorPalette {

    private static final ColorPalette INSTANCE = new ColorPalette();

    public static ColorPalette getInstance() {
        return INSTANCE;
    }

    /** The theme colour at the given alpha (0–255). */
    public int getColor(int alpha) {
        return ColorUtils.setAlphaComponent(ThemeManager.getInstance().getCurrentTheme().getThemeColor(), alpha);
    }
}
