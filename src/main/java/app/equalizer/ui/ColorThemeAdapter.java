/*
 * Lists color themes as rounded swatches and marks the one ThemeManager reports as current.
 * Binding paints each swatch with its theme color and shows the selection mark only when the
 * current theme equals the row's theme. A click makes the row's theme current, then asks
 * EqualizerPlayer to refresh its notification, report a state change and dispatch an update
 * command. The click does not rebind rows in this adapter, so the marks change the next time rows
 * are bound.
 */
package app.equalizer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.model.color.BaseColorTheme;

import util.ColorUtils;
import util.DensityUtil;
import common.ViewUtils;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;

import app.model.UpdateCommand;

import player.EqualizerPlayer;

import java.util.List;

public class ColorThemeAdapter extends RecyclerView.Adapter<ColorThemeAdapter.ColorThemeViewHolder> {

    private final LayoutInflater inflater;
    private final List<BaseColorTheme> themes;

    public ColorThemeAdapter(LayoutInflater inflater, List<BaseColorTheme> themes) {
        this.inflater = inflater;
        this.themes = themes;
    }

    public List<BaseColorTheme> getThemes() {
        return themes;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return (null == themes) ? 0 : themes.size();
    }

    @Override
    public void onBindViewHolder(ColorThemeViewHolder holder, int position) {
        holder.bindTheme(themes.get(position));
    }

    @Override
    public ColorThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutResources.item_color_theme, parent, false);
        return new ColorThemeViewHolder(view);
    }

    static class ColorThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView swatchView;
        ImageView selectedMarkView;
        /**
         * Theme last bound to this holder; onClick applies this one.
         */
        BaseColorTheme theme;

        ColorThemeViewHolder(View itemView) {
            super(itemView);
            this.swatchView = itemView.findViewById(IdResources.theme_color_swatch);
            this.selectedMarkView = itemView.findViewById(IdResources.theme_selected_mark);
            itemView.setOnClickListener(this);
            // The mark gets a white outline 1.5dp wide with 4dp corners and a transparent fill,
            // set once per holder because none of these values depend on the bound theme.
            this.applyStrokeBorder(selectedMarkView);
        }

        /**
         * Builds a new drawable on each bind, with 4dp corners, so no two rows share one drawable
         * instance.
         */
        private Drawable createSwatchDrawable(Context context, int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(DensityUtil.dpToPx(context, 4f));
            return drawable;
        }

        private void applyStrokeBorder(ImageView imageView) {
            ViewUtils.applyBackground(imageView, ColorUtils.createRoundedStrokeDrawable(
                    DensityUtil.dpToPx(imageView.getContext(), 4f),
                    DensityUtil.dpToPx(imageView.getContext(), 1.5f),
                    Color.TRANSPARENT,
                    Color.WHITE));
        }

        public void bindTheme(BaseColorTheme theme) {
            this.theme = theme;
            // The theme's getThemeColor() value is passed directly as the swatch fill color.
            ViewUtils.applyBackground(this.swatchView, createSwatchDrawable(itemView.getContext(), theme.getThemeColor()));
            // Selection relies on equals, so it depends on how BaseColorTheme defines equality.
            boolean isSelected = ThemeManager.getInstance().getCurrentTheme().equals(theme);
            selectedMarkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        public void onClick(View view) {
            ThemeManager.getInstance().setCurrentTheme(theme);
            // The theme is made current before these calls, so the notification refresh, state
            // change and update dispatch all see the new theme.
            EqualizerPlayer.getInstance().refreshNotification();
            EqualizerPlayer.getInstance().notifyStateChanged(true, false, false);
            EqualizerPlayer.getInstance().dispatchUpdate(UpdateCommand.getInstance().withFlags(0x40));
        }
    }
}
