/*
 * Each subclass builds one RemoteViews per widget id, and onUpdate pushes them to the
 * AppWidgetManager. updateAll lets app code redraw all four widget kinds at once without a
 * broadcast. It uses the instances in PROVIDERS only for their class and their createViews.
 */
package com.zenlelor.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.zenlelor.library.service.EqualizerService;

/**
 * Widgets draw the player's current state; their taps are EqualizerService actions.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * One instance per widget kind; a kind not listed here is never redrawn by updateAll.
     */
    private static final BaseWidgetProvider[] PROVIDERS = {new Widget1x1(), new Widget4x1(), new WidgetEffect4x1(), new WidgetEqualizer()};

    protected abstract RemoteViews createViews(Context context, int appWidgetId);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            appWidgetManager.updateAppWidget(id, createViews(context, id));
        }
    }

    /** Redraws every placed widget. */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (BaseWidgetProvider provider : PROVIDERS) {
            // Ids are looked up by each provider's class, so a kind with no placed widgets is
            // skipped.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider.getClass()));
            if (ids != null && ids.length > 0) {
                provider.onUpdate(context, manager, ids);
            }
        }
    }

    protected static PendingIntent action(Context context, String action) {
        // Every widget tap becomes an EqualizerService pending intent named by its action string.
        return EqualizerService.createPendingIntent(context, action, null);
    }
}
