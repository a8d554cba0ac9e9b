/*
 * Builds the volume widget from the current theme and the player's volume and boost, reusing the
 * notification's big volume layout and click intents. Index i of each array names the same
 * preset's button, image and label. Because findPresetIndex's result is used directly as that
 * index, the arrays' order has to follow EqualizerPresets.volumePresets.
 */
package com.zenlelor.library.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.graphics.ColorUtils;

import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.model.notification.BaseNotificationHelper;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.util.MathUtil;
import player.EqualizerPlayer;
import preset.EqualizerPresets;

/** The eight volume presets, the current one marked, and the volume in percent. */
public class Widget4x1 extends BaseWidgetProvider {
    private static final int[] BUTTONS = {IdResources.volumeMute, IdResources.volume30, IdResources.volume60, IdResources.volume100,
            IdResources.volume125, IdResources.volume150, IdResources.volume175, IdResources.volumeMax};
    private static final int[] IMAGES = {IdResources.volumeMuteImage, IdResources.volume30Image, IdResources.volume60Image, IdResources.volume100Image,
            IdResources.volume125Image, IdResources.volume150Image, IdResources.volume175Image, IdResources.volumeMaxImage};
    private static final int[] TEXTS = {IdResources.volumeMuteText, IdResources.volume30Text, IdResources.volume60Text, IdResources.volume100Text,
            IdResources.volume125Text, IdResources.volume150Text, IdResources.volume175Text, IdResources.volumeMaxText};

    @Override
    protected RemoteViews createViews(Context context, int appWidgetId) {
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // The label colour comes from the theme's light colour and also decides the layout below.
        int textColor = EqualizerPlayer.getWidgetColor(theme.getLightColor());
        // A light label colour needs the dark layout, and a dark one the light layout.
        RemoteViews views = new RemoteViews(context.getPackageName(), ColorUtils.calculateLuminance(textColor) > 0.5
                ? LayoutResources.notifyVolumeBigDark : LayoutResources.notifyVolumeBigLight);
        float volume = EqualizerPlayer.getInstance().getVolume();
        float boost = EqualizerPlayer.getInstance().getBoost();
        // Index of the preset matching the current volume and boost; a result outside 0 to 7 marks
        // no button.
        int current = EqualizerPresets.findPresetIndex(volume, boost, EqualizerPresets.volumePresets);
        // Entry 1 marks the current preset's image and entry 0 all the others.
        int[] barImageColor = theme.getTertiaryColors();
        // The same intents as the notification's buttons, so a tap on either does the same thing.
        views.setOnClickPendingIntent(IdResources.volumeMute, BaseNotificationHelper.getVolumeMuteIntent(context));
        views.setOnClickPendingIntent(IdResources.volume30, BaseNotificationHelper.getVolume30Intent(context));
        views.setOnClickPendingIntent(IdResources.volume60, BaseNotificationHelper.getVolume60Intent(context));
        views.setOnClickPendingIntent(IdResources.volume100, BaseNotificationHelper.getVolume100Intent(context));
        views.setOnClickPendingIntent(IdResources.volume125, BaseNotificationHelper.getVolume125Intent(context));
        views.setOnClickPendingIntent(IdResources.volume150, BaseNotificationHelper.getVolume150Intent(context));
        views.setOnClickPendingIntent(IdResources.volume175, BaseNotificationHelper.getVolume175Intent(context));
        views.setOnClickPendingIntent(IdResources.volumeMax, BaseNotificationHelper.getVolumeMaxIntent(context));
        for (int i = 0; i < BUTTONS.length; i++) {
            views.setImageViewResource(IMAGES[i], barImageColor[current == i ? 1 : 0]);
            views.setTextColor(TEXTS[i], textColor);
        }
        // Only the mute and max labels get text here; the middle labels keep what the layout gives
        // them.
        views.setTextViewText(IdResources.volumeMuteText, context.getString(StringResources.volumeMute));
        views.setTextViewText(IdResources.volumeMaxText, context.getString(StringResources.volumeMax));
        // The percent combines volume and boost through MathUtil.scaleToPercent.
        views.setTextViewText(IdResources.volumeValue, MathUtil.scaleToPercent(volume, boost) + "%");
        views.setTextViewText(IdResources.primaryText, context.getString(StringResources.volume));
        // A widget is not closed like the notification.
        views.setViewVisibility(IdResources.close, View.GONE);
        return views;
    }
}
