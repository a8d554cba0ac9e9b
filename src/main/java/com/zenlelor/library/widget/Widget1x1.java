/*
 * Builds the one-button widget from the player's enabled state and the current theme; its tap
 * sends action_equalizer_enable to EqualizerService.
 */
package com.zenlelor.library.widget;

import android.content.Context;
import android.widget.RemoteViews;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import player.EqualizerPlayer;

/** One button: equalizer on/off. */
public class Widget1x1 extends BaseWidgetProvider {
    @Override
    protected RemoteViews createViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.widget1x1);
        // Enabled picks entry 1 of the theme's primary colours and disabled entry 0, and that
        // entry is set as the toggle's image resource.
        int tone = EqualizerPlayer.getInstance().isEnabled() ? 1 : 0;
        views.setImageViewResource(IdResources.toggle, ThemeManager.getInstance().getCurrentTheme().getPrimaryColors()[tone]);
        views.setOnClickPendingIntent(IdResources.toggle, action(context, "action_equalizer_enable"));
        return views;
    }
}
