/*
 * Checks that choosing a theme on ActivityTheme saves it and recolours a settings screen that is
 * already open. Both activities come from controllers held as fields, so the @After method can
 * tear them down. It also puts back the theme captured when the test instance was built, since
 * ThemeManager is a singleton and the picked theme would otherwise carry into other tests.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdResources;
import app.theme.ThemeManager;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.PreferenceItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityThemeTest {

    /**
     * Captured when the test instance is built, before any screen exists, so restore() puts back
     * the theme that was current beforehand.
     */
    private final BaseColorTheme before = ThemeManager.getInstance().getCurrentTheme();

    private final ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class);
    private final ActivityController<ActivityTheme> themes = Robolectric.buildActivity(ActivityTheme.class);

    @After
    public void restore() {
        ThemeManager.getInstance().setCurrentTheme(before);
        themes.pause().stop().destroy();
        settings.pause().stop().destroy();
    }

    @Test
    public void pickingAThemeSavesItAndRecoloursOpenScreens() {
        // Settings is set up first, so it is already showing when the theme changes.
        settings.setup();
        ActivityTheme activity = themes.setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(IdResources.theme_recycler_view);
        assertEquals(16, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // As an int, 0xFFFFBA00 is negative (-17920), so String.valueOf yields "-17920", and that
        // text must appear in the saved preference string.
        int color = 0xFFFFBA00;
        assertEquals(color, ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("color_theme", 0)
                .getString("preference_color_theme", "").contains(String.valueOf(color)));
        // The settings screen was built before the pick, so its tips colour shows that open
        // screens are recoloured in place.
        TextView tips = ((PreferenceItemView) settings.get().findViewById(IdResources.settings_battery_optimization_mode)).getTipsView();
        assertEquals(color, tips.getCurrentTextColor());
    }
}
