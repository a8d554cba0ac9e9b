/*
 * Row with an icon, a label, a seek bar, a numeric readout and an optional check toggle. Seek-bar
 * callbacks turn progress into a fraction of the bar's maximum and show that fraction mapped onto
 * the startValue..endValue range. Tracking and user-made changes go to a single
 * OnSeekPercentChangedListener. A tap on the check row flips the check state and notifies the same
 * listener. setProgress and setProgressAnimation go the other way, driving the bar from a
 * fraction.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.zenlelor.library.view.HorizontalSeekBar2;

import app.ids.AttrIds;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;

import common.ViewUtils;

import compat.ResourceLoader;

public class ShapeTuneItemView extends ConstraintLayout implements HorizontalSeekBar2.OnSeekBar2ChangeListener, View.OnClickListener {

    private final ImageView checkIcon;
    private final LinearLayout checkRow;
    private final TextView percentText;
    private final ImageView iconView;
    /**
     * Range shown in the readout, read from XML with defaults 0 and 10, or both 0 when no
     * attributes are given.
     */
    private int startValue;
    private int endValue;
    /**
     * Single listener set through setOnSeekPercentChangedListener; every callback is skipped while
     * it is null.
     */
    private OnSeekPercentChangedListener seekPercentListener;
    private final HorizontalSeekBar2 seekBar;
    private final TextView stateText;

    public interface OnSeekPercentChangedListener {
        void onSeekTracking(View itemView, boolean tracking);

        void onPercentChanged(View itemView, float percent);

        /** 勾选状态改变后回调 */
        void onCheckChanged(ImageView checkIcon, boolean checked);
    }

    public ShapeTuneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, LayoutResources.shape_tune_item_view, this);
        iconView = findViewById(IdResources.tune_icon);
        TextView labelView = findViewById(IdResources.tune_label);
        seekBar = findViewById(IdResources.tune_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        percentText = findViewById(IdResources.tune_value);
        checkRow = findViewById(IdResources.tune_check_layout);
        checkRow.setOnClickListener(this);
        checkIcon = findViewById(IdResources.tune_check_icon);
        stateText = findViewById(IdResources.tune_check_text);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ShapeTuneItemView);
            int iconId     = a.getResourceId(AttrIds.ShapeTuneItemView_icon, -1);
            String label   = a.getString(AttrIds.ShapeTuneItemView_text);
            startValue     = a.getInt(AttrIds.ShapeTuneItemView_startValue, 0);
            endValue       = a.getInt(AttrIds.ShapeTuneItemView_endValue, 10);
            boolean showCheck = a.getBoolean(AttrIds.ShapeTuneItemView_showCheck, false);
            a.recycle();

            if (iconId != -1) iconView.setImageDrawable(ResourceLoader.getDrawable(context, iconId));
            labelView.setText(label);
            // INVISIBLE rather than GONE keeps the row's space in the layout when the toggle is
            // hidden.
            checkRow.setVisibility(showCheck ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Updates the icon and text first, then notifies; it fires for taps and for setCheckBox alike,
     * even when the state does not change.
     */
    private void setCheckedState(boolean checked) {
        checkIcon.setSelected(checked);
        stateText.setText(checked ? StringResources.shape_tune_checked : StringResources.shape_tune_unchecked);
        if (seekPercentListener != null) {
            seekPercentListener.onCheckChanged(checkIcon, checked);
        }
    }

    public static int interpolate(int start, int end, float percent) {
        // Linear mapping rounded to the nearest int, e.g. start 0, end 10 and percent 0.25 give
        // 2.5, rounded to 3.
        return Math.round(start + (end - start) * percent);
    }

    @Override
    public void onStopTrackingTouch(HorizontalSeekBar2 seekBar) {
        if (seekPercentListener != null) {
            seekPercentListener.onSeekTracking(this, false);
        }

    }

    @Override
    public void onStartTrackingTouch(HorizontalSeekBar2 seekBar) {
        if (seekPercentListener != null) {
            seekPercentListener.onSeekTracking(this, true);
        }
    }

    @Override
    public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
        // Progress as a fraction of the bar maximum, e.g. 25 of 100 is 0.25, shown as 3 with the
        // default 0..10 range.
        final float percent = 1.0f * progress / seekBar.getMax();

        int value = interpolate(startValue, endValue, percent);

        // The readout updates on every change, programmatic ones included.
        percentText.setText(String.valueOf(value));

        // Only changes flagged as coming from the user reach the listener.
        if (fromUser && seekPercentListener != null) {
            seekPercentListener.onPercentChanged(this, percent);
        }
    }

    public int getSeekBarMaxProgress() {
        return seekBar.getMax();
    }

    @Override
    public void onClick(View v) {
        if (v == checkRow) {
            // The icon's selected state holds the check state, so the new state is its inverse.
            setCheckedState(!checkIcon.isSelected());
        }
    }

    public void setCheckBox(boolean isCheck) {
        setCheckedState(isCheck);
    }

    public void setIconBackground(Drawable drawable) {
        ViewUtils.applyBackground(iconView, drawable);
    }

    public void setIconTint(int color) {
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
    }

    public void setOnSeekPercentChangedListener(OnSeekPercentChangedListener listener) {
        this.seekPercentListener = listener;
    }

    /** 设置百分比 */
    public void setProgress(float percent) {
        // Fraction times maximum, truncated, e.g. 0.333 of 100 gives progress 33.
        seekBar.setProgress((int) (seekBar.getMax() * percent));
    }

    /** 设置百分比带动画 */
    public void setProgressAnimation(float percent) {
        // Same conversion as setProgress, but the bar animates to the target.
        seekBar.setProgressAnimation((int) (seekBar.getMax() * percent));
    }
}
