/*
 * Builds the RemoteViews for a 4x1 home-screen widget that shows the audio effects. Each build
 * reads the current theme and the EqualizerPlayer state once. It picks a dark or light layout from
 * the luminance of the widget text colour, then fills in icons, values and labels. Every button is
 * tied to an action string through the inherited action helper, so taps are handled elsewhere and
 * the widget shows state only as of its last rebuild.
 */
package com.zenlelor.library.widget;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.graphics.ColorUtils;

import com.zenlelor.library.model.color.BaseColorTheme;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;
import player.EqualizerPlayer;

/** Equalizer on/off, effect previous/next and bass and virtualizer steps, with their values. */
public class WidgetEffect4x1 extends BaseWidgetProvider {
    /**
     * appWidgetId is not read here, so every instance of this widget gets identical views.
     */
    @Override
    protected RemoteViews createViews(Context context, int appWidgetId) {
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // The label colour comes from the theme's light colour through
        // EqualizerPlayer.getWidgetColor, and it later decides both the layout variant and the
        // effect name's text colour.
        int textColor = EqualizerPlayer.getWidgetColor(theme.getLightColor());
        // A light label colour needs the dark layout, and a dark one the light layout.
        boolean dark = ColorUtils.calculateLuminance(textColor) > 0.5;
        EqualizerPlayer player = EqualizerPlayer.getInstance();
        RemoteViews views = new RemoteViews(context.getPackageName(),
                dark ? LayoutResources.notifyEffectBigDark : LayoutResources.notifyEffectBigLight);
        // Index 1 of the theme's primary colours marks the equalizer as enabled and index 0 as
        // disabled, so the array needs at least two entries.
        views.setImageViewResource(IdResources.toggle, theme.getPrimaryColors()[player.isEnabled() ? 1 : 0]);
        // The previous and next arrows follow the same dark or light choice as the layout, so they
        // match it.
        views.setImageViewResource(IdResources.effectPrevious, dark ? MediaIds.effectPreviousDark : MediaIds.effectPreviousLight);
        views.setImageViewResource(IdResources.effectNext, dark ? MediaIds.effectNextDark : MediaIds.effectNextLight);
        // Each control sends its own action string, and whatever receives that action decides what
        // it changes.
        views.setOnClickPendingIntent(IdResources.toggle, action(context, "action_equalizer_enable"));
        views.setOnClickPendingIntent(IdResources.effectPrevious, action(context, "ACTION_CHANGE_EFFECT_PREVIOUS"));
        views.setOnClickPendingIntent(IdResources.effectNext, action(context, "ACTION_CHANGE_EFFECT_NEXT"));
        views.setOnClickPendingIntent(IdResources.bassSubtract, action(context, "ACTION_CHANGE_BASS_SUBTRACTION"));
        views.setOnClickPendingIntent(IdResources.bassAdd, action(context, "ACTION_CHANGE_BASS_ADDITION"));
        views.setOnClickPendingIntent(IdResources.virtualSubtract, action(context, "ACTION_CHANGE_VIRTUAL_SUBTRACTION"));
        views.setOnClickPendingIntent(IdResources.virtualAdd, action(context, "ACTION_CHANGE_VIRTUAL_ADDITION"));
        views.setTextViewText(IdResources.primaryText, player.getCurrentEffect().getDisplayName(context));
        // Bass and virtualizer are read as fractions and shown as truncated whole percentages:
        // 0.456 becomes 45.6 and shows as 45%, and 1.0 shows as 100%.
        views.setTextViewText(IdResources.bassValue, (int) (player.getBassBoost() * 100) + "%");
        views.setTextViewText(IdResources.virtualValue, (int) (player.getVirtualizer() * 100) + "%");
        // The labels are loaded through the given context, so they follow that context's locale.
        views.setTextViewText(IdResources.effectLabel, context.getString(StringResources.effectLabel));
        views.setTextViewText(IdResources.bassLabel, context.getString(StringResources.bass));
        views.setTextViewText(IdResources.virtualLabel, context.getString(StringResources.virtualizer));
        // Only the effect name takes the computed colour; the other texts keep the colours from
        // the layout.
        views.setTextColor(IdResources.primaryText, textColor);
        // The layout's close button is hidden in this widget.
        views.setViewVisibility(IdResources.close, View.GONE);
        return views;
    }
}
