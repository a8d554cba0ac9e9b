/*
 * Holds the sixteen preset theme colors and saves the chosen theme in a private SharedPreferences
 * file as a JSON string that holds only themeColor. ThemeManager calls loadSavedTheme when it
 * first needs a theme and saveTheme on each change. A missing or unparsable saved value falls back
 * to a theme built from the first preset.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlelor.library.model.color.BaseColorTheme;

import util.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThemePresets {

    /**
     * Sixteen opaque colors; a theme stores its color itself. Position 0 is the default theme.
     */
    private static final int[] PRESET_COLORS = new int[]{0xFF32C8FF, 0xFFF4B952, 0xFFFFBA00, 0xFFFF8A00, 0xFFFF5C30,
            0xFFFF3737, 0xFFF32481, 0xFFD04DFF, 0xFF7353FF, 0xFF3C8AFF,
            0xFF00F2E4, 0xFF00DBB6, 0xFF00CC6A, 0xFF00FF1E, 0xFF91E400, 0xFFE9D109};

    private static BaseColorTheme createDefaultTheme() {

        BaseColorTheme theme = new BaseColorTheme();
        theme.setThemeColor(PRESET_COLORS[0]);
        return theme;
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("color_theme", Context.MODE_PRIVATE);
    }

    /**
     * Returns the position of the first preset equal to themeColor, or 0 when there is no match,
     * so an unknown color reports the default's position. For example, 0xFFFFBA00 gives 2.
     */
    public static int indexOfPreset(int themeColor) {
        int result = 0;
        for (int i = 0; i < PRESET_COLORS.length; i++) {
            if (PRESET_COLORS[i] == themeColor) {
                result = i;
                break;
            }
        }
        return result;
    }

    static BaseColorTheme loadSavedTheme() {
        SharedPreferences prefs = getPrefs();
        // A null value means nothing has been saved yet, and the default theme is returned.
        String theme = prefs.getString("preference_color_theme", null);
        if (theme != null) {
            try {
                JSONObject json = new JSONObject(theme);
                BaseColorTheme baseAppTheme = new BaseColorTheme();
                // 解析主题数据
                baseAppTheme.setThemeColor(json.getInt("themeColor"));
                return baseAppTheme;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return createDefaultTheme();
    }

    public static List getPresetThemes() {
        // Builds new theme objects on each call, in preset order.
        List result = new ArrayList(PRESET_COLORS.length);
        for (int presetColor : PRESET_COLORS) {
            BaseColorTheme theme = new BaseColorTheme();
            theme.setThemeColor(presetColor);
            result.add(theme);
        }
        return result;
    }

    static void saveTheme(BaseColorTheme theme) {
        // A null theme is ignored; apply() writes the change to disk asynchronously.
        if (theme != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("themeColor", theme.getThemeColor()); // 存储主题颜色

                getPrefs().edit().putString("preference_color_theme", json.toString())
                        .apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
