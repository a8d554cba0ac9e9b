/*
 * Vertical option tile with a gradient-stroked frame, an icon and a label, preset from XML
 * attributes. Callers colour it afterwards: setGradientColors feeds the stroke layout, while
 * setIconTintStates and setTextColor take state-based colours. getLabel returns the integer label
 * read from XML, which is 0 when the attribute is absent.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelor.library.view.GradientStrokeLayout;

import app.ids.AttrIds;
import app.ids.IdResources;
import app.ids.LayoutResources;

import util.ColorBlendUtil;
import common.ViewUtils;

import compat.ResourceLoader;

public class ShapeSelectItemView extends LinearLayout {
    private final GradientStrokeLayout gradientLayout;
    private final ImageView iconView;
    private int label;
    private final TextView textView;

    public ShapeSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        inflate(context, LayoutResources.shape_select_item_view, this);
        gradientLayout = findViewById(IdResources.gradient_stroke_layout);
        iconView = findViewById(IdResources.item_icon);
        textView = findViewById(IdResources.item_text);

        // Without attributes the label stays 0 and the icon and text keep their inflated defaults;
        // an absent icon attribute (-1) is skipped.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ShapeSelectItemView);
            int iconId  = a.getResourceId(AttrIds.ShapeSelectItemView_icon, -1);
            label       = a.getInt(AttrIds.ShapeSelectItemView_label, 0);
            String text = a.getString(AttrIds.ShapeSelectItemView_text);
            a.recycle();

            if (iconId != -1) iconView.setImageDrawable(ResourceLoader.getDrawable(context, iconId));
            textView.setText(text);
        }
    }

    /** 设置渐变描边布局的颜色 */
    public void setGradientColors(int normalStart, int normalEnd, int normalStroke, int threeStroke,
                                  int threeShadow) {
        if (gradientLayout != null) {
            gradientLayout.setColors(normalStart, normalEnd, normalStroke, threeStroke, threeShadow);
        }
    }

    /** 设置 icon tint 状态列表 */
    public void setIconTintStates(int normal, int checked) {
        if (iconView != null) {
            // Both colours go into one state list, so the tint can change with the view's state
            // instead of staying fixed.
            iconView.setImageTintList(ColorBlendUtil.createSelectedStateList(normal, checked));
        }
    }

    public int getLabel() {
        return this.label;
    }

    public void setIconBackground(Drawable drawable) {
        ViewUtils.applyBackground(iconView, drawable);
    }

    public void setIconTint(int color) {
        if (iconView != null) {
            // Replaces any state list set by setIconTintStates with a single colour for every
            // state.
            iconView.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    public void setTextColor(ColorStateList colorStateList) {
        // A state list lets the label colour change with view state, like the icon tint.
        textView.setTextColor(colorStateList);
    }
}
