/*
 * An immutable event carrying the newly chosen colour theme, so receivers can repaint from
 * getTheme without asking ThemeManager again.
 */
package event;

import com.zenlelor.library.model.color.BaseColorTheme;

/** Posted by ThemeManager when the colour theme changes. */
public class ThemeChangeEvent {
    private final BaseColorTheme theme;

    public ThemeChangeEvent(BaseColorTheme theme) {
        this.theme = theme;
    }

    public BaseColorTheme getTheme() {
        return theme;
    }
}
