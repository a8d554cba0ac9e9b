/*
 * Builds a widget with a scrolling effect list and an enable toggle. The list rows come from
 * WidgetEqualizerService, and a tap on a row is merged into one shared pending intent aimed at
 * EqualizerService. Each update also marks the list data as changed, so the rows are fetched
 * again.
 */
package com.zenlelor.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.service.WidgetEqualizerService;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import player.EqualizerPlayer;

/** The effect list from WidgetEqualizerService; a tap selects the effect through EqualizerService. */
public class WidgetEqualizer extends BaseWidgetProvider {
    /**
     * appWidgetId goes into the adapter intent, so each widget instance gets its own list binding.
     */
    @Override
    protected RemoteViews createViews(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutResources.widgetEqualizer);
        Intent adapter = new Intent(context, WidgetEqualizerService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras. Putting the intent's own URI into its data makes intents
        // for different widget ids unequal, so the system does not reuse one adapter for all of
        // them.
        adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(IdResources.widgetEffectList, adapter);
        // Mutable, so each row's fill-in intent adds its action and effect.
        views.setPendingIntentTemplate(IdResources.widgetEffectList, EqualizerService.createPendingIntentWithFlags(context, null, null,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0)));
        // 1 when enabled and 0 otherwise; it indexes the theme's primary colours.
        int tone = EqualizerPlayer.getInstance().isEnabled() ? 1 : 0;
        views.setImageViewResource(IdResources.toggle, ThemeManager.getInstance().getCurrentTheme().getPrimaryColors()[tone]);
        views.setOnClickPendingIntent(IdResources.toggle, action(context, "action_equalizer_enable"));
        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // After the base update, the list is marked changed so its rows are built again from the
        // service.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, IdResources.widgetEffectList);
    }
}
