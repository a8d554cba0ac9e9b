/*
 * Shows an array of DecorateItem border styles in a RecyclerView and keeps the chosen one in
 * preferences under "border_style_id", using 1001 when nothing is stored. Each row compares its
 * item's id with that stored value when it is bound, so the selection lives only in preferences
 * and not in the adapter. A click or resetToDefaultStyle writes the preference, calls
 * notifyDataSetChanged so every visible row recomputes its selected state, and then tells the
 * optional listener. Item ids are positions, declared stable in the constructor.
 */
package app.equalizer.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelor.library.view.GradientStrokeLayout;

import app.model.DecorateItem;
import equalizer.preset.EqualizerPresets;

import util.ColorBlendUtil;
import common.ViewUtils;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;

/**
 * 边框样式适配器
 * 负责边框样式列表的展示和选择
 */
public class BorderStyleAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * May be null, in which case getItemCount reports 0.
     */
    private final DecorateItem[] styles;
    private OnStyleSelectedListener styleListener;

    /**
     * 样式选择监听器
     */
    public interface OnStyleSelectedListener {
        void onStyleSelected(DecorateItem style);
    }

    /**
     * ViewHolder
     */
    private class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private GradientStrokeLayout frameView;
        /**
         * Item last bound to this holder; onClick stores and reports this item, so a click acts on
         * whatever position the holder currently shows.
         */
        private DecorateItem style;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.frameView = itemView.findViewById(IdResources.border_style_frame);
            this.imageView = itemView.findViewById(IdResources.border_style_image);
            // The tint follows the view's selected state, switching between white and the theme
            // color read here once, so holders created before a theme change keep the old color
            // until they are recreated.
            imageView.setImageTintList(ColorBlendUtil.createSelectedStateList(Color.WHITE, ThemeManager.getInstance().getCurrentTheme().getThemeColor()));
            itemView.setOnClickListener(this);
        }

        public void bindStyle(DecorateItem style, int index) {
            this.style = style;
            // A row is selected when its id equals the stored id; with no stored value 1001 counts
            // as chosen, so on a fresh install the item with id 1001 is highlighted.
            boolean isSelected = style.getId() == AppPreferences.getInstance().getInt("border_style_id", 1001);

            this.imageView.setImageResource(style.getDrawableRes());
            this.imageView.setSelected(isSelected);
            // The frame is looked up by id and treated as optional; rows without it still toggle
            // the image.
            if (this.frameView != null) {
                this.frameView.setSelected(isSelected);
            }
            ViewUtils.applyLayoutStyle(itemView, AppPreferences.getInstance().isLightingEnable());
        }

        @Override
        public void onClick(View v) {
            // 保存选择的样式ID
            AppPreferences.getInstance().putInt("border_style_id", style.getId());
            // A full refresh is needed because the previously selected row must also rebind to
            // clear its highlight.
            notifyDataSetChanged();
            if (styleListener != null) {
                styleListener.onStyleSelected(style);
            }
        }
    }

    /**
     * 构造函数
     * @param inflater Layout 填充器
     * @param styles 样式列表
     */
    public BorderStyleAdapter(LayoutInflater inflater, DecorateItem[] styles) {
        this.inflater = inflater;
        this.styles = styles;
        setHasStableIds(true);
    }

    /**
     * 获取指定位置的样式
     */
    public DecorateItem getStyle(int position) {
        return styles[position];
    }

    /**
     * 查找与目标样式匹配的索引
     * @param style 要查找的目标样式
     * @return 匹配的索引，未找到时为 0
     */
    public int indexOfStyle(DecorateItem style) {
        if (style == null) {
            return 0;
        }
        // Matching is by id rather than identity, so a copy with an equal id is found; for ids
        // 1001, 1002, 1003 and a target with id 1002 the result is 1.
        for (int i = 0; i < styles.length; i++) {
            if (styles[i].getId() == style.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 恢复为默认样式
     */
    public void resetToDefaultStyle() {
        // With an empty list nothing is written and the listener is not called.
        if (getItemCount() > 0) {
            // Writes back the default id 1001 and reports EqualizerPresets.getDefaultEffect() to the
            // listener.
            AppPreferences.getInstance().putInt("border_style_id", 1001);
            notifyDataSetChanged();
            if (styleListener != null) {
                styleListener.onStyleSelected(EqualizerPresets.getDefaultEffect());
            }
        }
    }

    /**
     * 设置样式选择监听器
     */
    public void setStyleListener(OnStyleSelectedListener listener) {
        this.styleListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; the adapter never replaces or reorders the styles array,
        // so positions keep their items.
        return position;
    }

    @Override
    public int getItemCount() {
        return styles != null ? styles.length : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The theme is applied on every bind, so a recycled row picks up the current theme before
        // bindStyle sets its selection.
        ThemeManager.getInstance().applyTheme(holder.itemView);
        ((StyleViewHolder) holder).bindStyle(styles[position], position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(LayoutResources.item_border_style, viewGroup, false);
        return new StyleViewHolder(view);
    }
}
