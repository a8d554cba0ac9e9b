/*
 * Supplies the rows of a widget list that shows the equalizer's effects, one row per effect after
 * the first. onDataSetChanged reads the theme colors, the effect list and the current effect from
 * the player; getViewAt then builds each row, styles the current effect differently and attaches a
 * fill-in intent with the change-effect action and the effect as an extra. That action and extra
 * key are the ones EqualizerService.onStartCommand reads to select the effect.
 */
package com.zenlelor.library.service;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;

import com.zenlelor.library.model.color.BaseColorTheme;
import com.prisario.equalizer.entity.Effect;

import java.util.List;

import player.EqualizerPlayer;

public class WidgetEqualizerService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new EffectListFactory();
    }

    private class EffectListFactory implements RemoteViewsService.RemoteViewsFactory {
        /**
         * Raw List from the player; entries are cast to Effect in getViewAt.
         */
        private List effects;
        private Effect selectedEffect;
        /**
         * Taken from the current theme; the text values go to setTextColor and the background
         * values to setBackgroundResource.
         */
        private int textColor, background, selectedTextColor, selectedBackground;

        @Override
        public int getCount() {
            return effects != null ? effects.size() : 0;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(WidgetEqualizerService.this.getPackageName(), LayoutResources.widgetEffectItem);
            Effect effect = (Effect) effects.get(position);
            remoteViews.setTextViewText(IdResources.effectName, effect.getDisplayName(WidgetEqualizerService.this.getApplicationContext()));
            // Rows are matched to the current effect by id, not by reference; with no current
            // effect, every row gets the plain style.
            if (selectedEffect == null || effect.getId() != selectedEffect.getId()) {
                remoteViews.setTextColor(IdResources.effectName, textColor);
                remoteViews.setInt(IdResources.effectName, "setBackgroundResource", background);
            } else {
                remoteViews.setTextColor(IdResources.effectName, selectedTextColor);
                remoteViews.setInt(IdResources.effectName, "setBackgroundResource", selectedBackground);
            }
            Intent intent = new Intent();
            intent.setAction("action_change_effect");
            intent.putExtra("extra_data", effect);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Only the action, extra and flags are set here; they are merged into the list's click
            // template when a row is tapped.
            remoteViews.setOnClickFillInIntent(IdResources.effectItemLayout, intent);
            return remoteViews;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public void onCreate() {
            // Loads the data on first creation; later refreshes arrive through onDataSetChanged
            // directly.
            onDataSetChanged();
        }

        @Override
        public void onDataSetChanged() {
            BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
            selectedTextColor = theme.getShadowColor();
            textColor = theme.getDividerColor();
            selectedBackground = theme.getQuaternaryColor();
            background = theme.getSubtitleColor();
            effects = EqualizerPlayer.getInstance().getEffects();
            // A null or empty list triggers a reset of the player's effects and a second read.
            if (effects == null || effects.size() == 0) {
                EqualizerPlayer.getInstance().resetEffects();
                effects = EqualizerPlayer.getInstance().getEffects();
            }
            if (!effects.isEmpty()) {
                // Drops the first entry, so row 0 shows the player's second effect.
                effects.remove(0);
            }
            selectedEffect = EqualizerPlayer.getInstance().getCurrentEffect();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so an id stays with its position rather than with the effect
            // shown there.
            return position;
        }
    }
}
