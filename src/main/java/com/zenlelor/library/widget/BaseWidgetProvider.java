package com.zenlelor.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenlelor.library.service.EqualizerService;

/**
 * Widgets draw the player's current state; their taps are EqualizerService actions.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    private static final Class[] PROVIDERS = {Widget1x1.class, Widget4x1.class, WidgetEffect4x1.class, WidgetEqualizer.class};

    protected abstract RemoteViews createViews(Context context, int appWidgetId);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            appWidgetManager.updateAppWidget(id, createViews(context, id));
        }
    }

    /** Asks every placed widget to redraw. */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (Class provider : PROVIDERS) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            if (ids != null && ids.length > 0) {
                Intent intent = new Intent(context, provider);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        }
    }

    protected static PendingIntent action(Context context, String action) {
        return EqualizerService.createPendingIntent(context, action, null);
    }
}
