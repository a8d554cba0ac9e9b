/*
 * Row that shows one boolean preference, read from and written to a PreferenceStore named by the
 * prefName attribute under prefKey. The type attribute picks the widget: 0 shows an icon, 1 a
 * switch, 2 a checkbox. Each state change goes through applyState, which persists the value, sets
 * the widget, picks the default or alternate summary and, if asked, notifies the change listener.
 * The row intercepts all touches, so a tap anywhere toggles the widget through onClick unless an
 * outside click listener replaces that behaviour.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.DensityUtil;

import preference.PreferenceStore;

import app.ids.AttrIds;
import app.ids.IdResources;
import app.ids.LayoutResources;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {

    private ImageView iconView;
    private SwitchCompat switchView;
    private AppCompatCheckBox checkBoxView;
    private TextView summaryView;
    private TextView tipsView;

    private PreferenceStore preferenceStore;
    /**
     * Listener set from outside; when present, it replaces the built-in toggle entirely.
     */
    private OnClickListener clickListener;

    private String prefKey;

    private String summaryDefault;
    private String summaryAlternate;

    /**
     * Used when prefKey has no stored value yet.
     */
    private boolean defaultValue;

    //0-通用类型 1-开关 2-复选框
    private int type = 0;

    private OnPreferenceChangedListener changeListener;

    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView itemView, boolean selected);
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, LayoutResources.preference_item_view, this);

        int paddingV = DensityUtil.dpToPx(context, 14);
        setPadding(0, paddingV, 0, paddingV);

        // Attributes are read once, and the TypedArray is recycled right after.
        final TypedArray a = getResources().obtainAttributes(attrs, AttrIds.PreferenceItemView);
        final String title = a.getString(AttrIds.PreferenceItemView_title);
        final String prefName = a.getString(AttrIds.PreferenceItemView_prefName);
        summaryDefault = a.getString(AttrIds.PreferenceItemView_summaryDefault);
        summaryAlternate = a.getString(AttrIds.PreferenceItemView_summaryAlternate);
        prefKey = a.getString(AttrIds.PreferenceItemView_prefKey);
        defaultValue = a.getBoolean(AttrIds.PreferenceItemView_defaultValue, false);
        type = a.getInt(AttrIds.PreferenceItemView_type, 0);
        a.recycle();

        preferenceStore = new PreferenceStore(prefName);
        iconView = findViewById(IdResources.preference_icon);
        switchView = findViewById(IdResources.preference_switch);
        checkBoxView = findViewById(IdResources.preference_checkbox);
        summaryView = findViewById(IdResources.preference_summary);
        tipsView = findViewById(IdResources.preference_tips);

        iconView.setVisibility(type == 0 ? VISIBLE : GONE);
        switchView.setVisibility(type == 1 ? VISIBLE : GONE);
        checkBoxView.setVisibility(type == 2 ? VISIBLE : GONE);

        boolean checked;
        if (prefKey != null) {
            checked = preferenceStore.getBoolean(prefKey, defaultValue);
            // applyState also writes the stored or default value back into the store.
            applyState(checked, false);
            // Re-derived from the widget, so a type 0 row counts as unchecked even when the stored
            // value is true, and the code below then shows the default summary if there is one.
            checked = type == 1 && switchView.isChecked() ||
                    type == 2 && checkBoxView.isChecked();
        } else {
            // Without a key, nothing is stored and the widgets start unchecked.
            applyState(false, false);
            checked = false;
        }

        TextView titleView = findViewById(IdResources.preference_title);
        if (title != null) {
            titleView.setText(title);
        }
        // Hidden only when both summaries are missing; setSummery can still show it later.
        if (summaryAlternate == null && summaryDefault == null) {
            summaryView.setVisibility(GONE);
        }
        if (checked && summaryAlternate != null) {
            summaryView.setText(summaryAlternate);
        } else if (summaryDefault != null) {
            summaryView.setText(summaryDefault);
        }

        // Passing this reaches View's listener through the override below; any other listener only
        // replaces the toggle.
        setOnClickListener(this);
    }

    private void applyState(boolean selected, boolean needNotify) {
        if (prefKey != null) {
            // Writes even when the value is unchanged.
            preferenceStore.putBoolean(prefKey, selected);
        }
        if (type == 1) {
            switchView.setChecked(selected);
        } else if (type == 2) {
            checkBoxView.setChecked(selected);
        }
        // The alternate summary goes with the selected state, as in the constructor.
        if (selected && summaryAlternate != null) {
            summaryView.setText(summaryAlternate);
        } else if (summaryDefault != null) {
            summaryView.setText(summaryDefault);
        }
        if (needNotify) {
            if (changeListener != null) {
                changeListener.onPreferenceChanged(this, selected);
            }
        }
    }

    public TextView getTipsView() {
        return tipsView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else if (type == 1) {
            // Toggles from the widget's current state, not from the stored value.
            applyState(!switchView.isChecked(), true);
        } else if (type == 2) {
            applyState(!checkBoxView.isChecked(), true);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only this view is ever registered with View, so taps always arrive in onClick, which
        // then defers to any outside listener.
        if (l != this) {
            clickListener = l;
        } else {
            super.setOnClickListener(l);
        }
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        changeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches; the switch and checkbox change only through applyState.
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        // Persists the value and updates the widget without notifying; the View's own selected
        // flag is not set.
        applyState(selected, false);
    }

    public void setSummery(String summery) {
        // Replaces the attribute-chosen text until the next applyState, which overwrites it
        // whenever a default or alternate summary exists.
        summaryView.setText(summery);
        summaryView.setVisibility(VISIBLE);
    }

    public void setSummeryVisible(boolean showSummery) {
        summaryView.setVisibility(showSummery ? VISIBLE : GONE);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(VISIBLE);
    }

    public void reloadState() {
        if (prefKey != null) {
            // Rereads the stored value and writes it back through applyState without notifying;
            // without a key it does nothing.
            applyState(preferenceStore.getBoolean(prefKey, defaultValue), false);
        }
    }

    public void setSummery(int resId) {
        setSummery(getResources().getString(resId));
    }

    public void setTips(int resId) {
        setTips(getResources().getString(resId));
    }
}
