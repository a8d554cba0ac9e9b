/*
 * Selectable tile made of a background frame, an icon, a label and a check mark, inflated from a
 * layout and preset from XML attributes. Callers then change its background, icon, text and item
 * id at run time. setSelected shows or hides the check mark along with the normal selected state,
 * and getItemId exposes the id through IdItemView.
 */
package com.zenlelor.library.activity.edge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeManager;

import app.ids.AttrIds;
import app.ids.IdResources;
import app.ids.LayoutResources;

import util.DensityUtil;
import common.ViewUtils;

import compat.ResourceLoader;

import ui.IdItemView;

public class RunModeItemView extends LinearLayout implements IdItemView {

    private final FrameLayout backgroundLayout;
    private final ImageView iconView;
    /**
     * Set from the itemId attribute (0 if absent) or from setItemId; getLabel returns this same
     * value.
     */
    private int itemId;
    private final ImageView checkIcon;
    private final TextView textView;

    public RunModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, LayoutResources.run_mode_item_view, this);
        backgroundLayout = findViewById(IdResources.item_background);
        iconView = findViewById(IdResources.item_icon);
        textView = findViewById(IdResources.item_text);
        checkIcon = findViewById(IdResources.item_check);

        // Without attributes nothing is preset and itemId stays 0; an icon or background attribute
        // that is absent (-1) leaves the inflated default in place.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.RunModeItemView);
            int iconId   = a.getResourceId(AttrIds.RunModeItemView_icon, -1);
            int bgId     = a.getResourceId(AttrIds.RunModeItemView_background, -1);
            itemId       = a.getInt(AttrIds.RunModeItemView_itemId, 0);
            String label = a.getString(AttrIds.RunModeItemView_text);
            a.recycle();

            if (iconId != -1) iconView.setImageDrawable(ResourceLoader.getDrawable(context, iconId));
            if (bgId   != -1) backgroundLayout.setBackground(ResourceLoader.getDrawable(context, bgId));
            textView.setText(label);
        }
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    public int getLabel() {
        return this.itemId;
    }

    public void setBg(int resId) {
        if (backgroundLayout != null) {
            // -1 asks for a generated background instead of a resource.
            if (resId != -1) {
                backgroundLayout.setBackgroundResource(resId);
                return;
            }
            // translucent rounded background matching the current theme
            int blend = ThemeManager.getInstance().getCurrentTheme().isDark()
                    ? 0x14000000
                    : 0x14FFFFFF;
            // The colour is fixed when this runs, so after a theme change setBg(-1) must be called
            // again to pick up the other blend; dark themes get black, light themes white, both at
            // alpha 0x14.
            GradientDrawable bg = new GradientDrawable();
            // 8 dp is converted to pixels for the current screen density.
            bg.setCornerRadius(DensityUtil.dpToPx(getContext(), 8.0f));
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(blend);
            ViewUtils.applyBackground(backgroundLayout, bg);
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setIconBackground(Drawable drawable) {
        backgroundLayout.setBackground(drawable);
    }

    public void setItemId(int id) {
        this.itemId = id;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The check mark's visibility follows selection, so only selected items show it.
        ViewUtils.setVisible(checkIcon, selected);
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
