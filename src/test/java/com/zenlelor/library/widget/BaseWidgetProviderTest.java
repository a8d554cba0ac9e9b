/*
 * Creates an effect widget and a volume widget through Robolectric's ShadowAppWidgetManager,
 * checks that their text shows the player's current effect, bass and volume, and then follows one
 * tap all the way through. The bass-add click starts EqualizerService; the test captures the
 * started intent, runs it through a newly built service, and expects the widget's bass text to
 * rise by one percent. The player is released first, so getInstance() builds it fresh for this
 * test's application.
 */
package com.zenlelor.library.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ids.IdResources;
import app.ids.LayoutResources;
import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.service.EqualizerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Reads the text of one view in the widget's current layout. It throws ClassCastException if
     * that view is not a TextView.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void widgetsShowTheStateAndTheirTapsActThroughTheService() {
        EqualizerPlayer.getInstance().release(); // the singleton keeps an earlier test's application
        EqualizerPlayer player = EqualizerPlayer.getInstance();
        Effect effect = (Effect) player.getEffects().get(3);
        player.selectEffect(effect);
        // Bass 0.4 shows as "40%" on the effect widget.
        player.setBassBoost(0.4f, false);
        // createWidget runs the provider's update with the given layout, so the widget text is
        // filled at this point.
        int effectWidget = widgets.createWidget(WidgetEffect4x1.class, LayoutResources.notifyEffectBigDark);
        int volumeWidget = widgets.createWidget(Widget4x1.class, LayoutResources.notifyVolumeBigDark);
        assertEquals(effect.getDisplayName(app), text(effectWidget, IdResources.primaryText));
        assertEquals("40%", text(effectWidget, IdResources.bassValue));
        // The volume widget shows the player volume × 100, rounded, with a percent sign.
        assertEquals(Math.round(player.getVolume() * 100) + "%", text(volumeWidget, IdResources.volumeValue));

        // Clearing the started services first makes the next started service the one caused by the
        // tap.
        shadowOf(app).clearStartedServices();
        widgets.getViewFor(effectWidget).findViewById(IdResources.bassAdd).performClick();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(EqualizerService.class.getName(), tap.getComponent().getClassName());
        // The captured intent, carrying the tap's action, runs through a new service, and the
        // looper is idled so its update reaches the widget.
        Robolectric.buildService(EqualizerService.class, tap).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // 0.4 plus one 0.01 step is 0.41, which shows as "41%", so the service redraws the widget
        // after the change.
        assertEquals("41%", text(effectWidget, IdResources.bassValue));
    }
}
