/*
 * Builds the effect list that WidgetEqualizerService supplies to a home-screen widget and checks
 * its rows. The list skips the player's first effect, so row i shows effect i + 1. The current
 * effect is drawn in black and every other row in light grey (0xFFE5E5E5).
 */
package com.zenlelor.library.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.ids.IdResources;
import com.prisario.equalizer.entity.Effect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class WidgetEqualizerServiceTest {
    @Test
    public void listsTheEffectsAfterCustomAndMarksTheCurrentOne() {
        Application app = RuntimeEnvironment.getApplication();
        EqualizerPlayer player = EqualizerPlayer.getInstance();
        // Index 2 is chosen so that the selected effect falls on row 1 and row 0 shows an
        // unselected one.
        Effect current = (Effect) player.getEffects().get(2);
        player.selectEffect(current);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetEqualizerService.class).create().get()
                .onGetViewFactory(new Intent());
        // onCreate runs before getCount, so the rows are built before they are counted.
        rows.onCreate();
        // One row fewer than the player has effects, because the first effect is left out.
        assertEquals(player.getEffects().size() - 1, rows.getCount());
        TextView other = rows.getViewAt(0).apply(app, new FrameLayout(app)).findViewById(IdResources.effectName);
        TextView selected = rows.getViewAt(1).apply(app, new FrameLayout(app)).findViewById(IdResources.effectName);
        assertEquals(current.getDisplayName(app), selected.getText().toString());
        // Row 0 holds the player's effect at index 1, which confirms the shift of one.
        assertEquals(((Effect) player.getEffects().get(1)).getDisplayName(app), other.getText().toString());
        assertEquals(0xFF000000, selected.getCurrentTextColor());
        assertEquals(0xFFE5E5E5, other.getCurrentTextColor());
    }
}
