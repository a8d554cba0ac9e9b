/*
 * Shows the equalizer's effects in a drop-down list anchored to a view and highlights the current
 * one; a tap selects an effect and a long press opens the rename dialog. show() loads the list
 * through loadEffects(), which also records the index of the current effect, then builds the popup
 * and adapter, scrolls to that index and masks the anchor. The dismiss listener clears that mask
 * again. refresh() and updatePosition() only act on the adapter and popup that an earlier show()
 * created. The scrollbar thumb is built once in the constructor and applied only on API 29 and
 * above.
 */
package app.dialog;

import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.MaskView;
import com.prisario.equalizer.entity.Effect;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StyleResources;
import app.theme.ThemeManager;
import player.EqualizerPlayer;
import popup.DropDownPopup;
import compat.ResourceLoader;
import util.ColorBlendUtil;
import util.DensityUtil;
import util.DisplayUtils;
import app.util.ListUtils;
import helper.ObjectUtils;
import common.ViewUtils;

import java.util.List;

public class EffectListPopup {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private DropDownPopup popup;
    private EffectAdapter adapter;
    /**
     * Built only on API 29 and above and left null below that; show() reads it only under the same
     * version check.
     */
    private InsetDrawable scrollbarThumb;
    /**
     * Stays -1 until loadEffects() finds the current effect, and is never reset, so a load with no
     * match keeps the previous index. show() clamps -1 to 0 when it scrolls.
     */
    private int selectedIndex = -1;
    /**
     * One rectangle is reused for every mask update rather than allocating one each time the popup
     * opens.
     */
    private final RectF maskRect;

    public EffectListPopup(BaseActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.maskRect = new RectF();
        // The thumb is a theme-coloured rounded rectangle inset 2dp at top and bottom, so it sits
        // shorter than the scrollbar track.
        if (Build.VERSION.SDK_INT >= 29) {
            int padding = DensityUtil.dpToPx(activity, 2.0f);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(activity, 2));
            this.scrollbarThumb = new InsetDrawable(gradientDrawable, 0, padding, 0, padding);
        }
    }

    /**
     * Returns null when the player reports no effects; otherwise returns the list with its first
     * entry dropped. Indexes here are one less than in the player's list. Example: player list [A,
     * B, C] with C current gives [B, C] and selectedIndex 1.
     */
    private List loadEffects() {
        List effects = EqualizerPlayer.getInstance().getEffects();
        if (effects.isEmpty()) {
            return null;
        }
        effects.remove(0);
        for (int i = 0; i < effects.size(); i++) {
            // Effects are matched by id rather than by reference, and the loop stops at the first
            // match.
            if (((Effect) effects.get(i)).getId() == EqualizerPlayer.getInstance().getCurrentEffect().getId()) {
                selectedIndex = i;
                break;
            }
        }
        return effects;
    }

    /**
     * Does nothing unless the host is an EqualizerActivity that has a mask view. With show set, it
     * copies the anchor's on-screen bounds into maskRect and passes them on with two 12dp values;
     * otherwise it clears the mask.
     */
    private void updateMask(View anchor, boolean show) {
        if (this.activity instanceof EqualizerActivity) {
            MaskView maskView = ((EqualizerActivity) this.activity).getMaskView();
            if (maskView != null) {
                if (show) {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);
                    this.maskRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
                    maskView.setMask(this.maskRect, DensityUtil.dpToPx(this.activity, 12), DensityUtil.dpToPx(this.activity, 12));
                    return;
                }
                maskView.clearMask();
            }
        }
    }

    /**
     * Has no effect before the first show(), because the adapter is only created there. It
     * re-reads the effects, which also updates selectedIndex.
     */
    public void refresh() {
        if (loadEffects() != null && this.adapter != null) {
            this.adapter.setEffects(loadEffects());
        }
    }

    public void dismiss() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.popup == null || !this.popup.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless the popup is showing. Applies the reserved bottom band and re-measures
     * the height against the new anchor, keeping the current width.
     */
    public void updatePosition(int bottomReserved, View anchor) {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.setBottomReserved(bottomReserved);
            this.popup.update(anchor, this.popup.getWidth(), this.popup.measureHeight(anchor));
        }
    }

    /**
     * Each call builds a new popup and adapter and replaces both fields, so later refresh() and
     * updatePosition() calls act on the newest popup. Nothing is shown when loadEffects() returns
     * null.
     */
    public void show(final View anchor, int bottomReserved) {
        List effects = loadEffects();
        if (effects != null) {
            DisplayUtils.hideSoftInput(this.activity);
            View contentView = this.activity.getLayoutInflater().inflate(LayoutResources.popupEffectList, null);
            final ListView listView = contentView.findViewById(IdResources.effectList);
            if (Build.VERSION.SDK_INT >= 29) {
                listView.setVerticalScrollbarThumbDrawable(this.scrollbarThumb);
            }
            this.adapter = new EffectAdapter(effects);
            listView.setAdapter(this.adapter);
            // The popup takes the anchor's width at the moment it is shown; updatePosition() keeps
            // that width afterwards.
            int width = anchor.getWidth();
            this.popup = new DropDownPopup(this.activity, bottomReserved);
            this.popup.setContentView(contentView);
            this.popup.setWidth(width);
            this.popup.setFocusable(false);
            // Clears the mask however the popup closes, including the dismiss calls made from item
            // clicks.
            this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    EffectListPopup.this.updateMask(anchor, false);
                }
            });
            this.popup.setBackgroundDrawable(ResourceLoader.getDrawable(this.activity, ThemeManager.getInstance().getCurrentTheme().getIconRes()));
            if (Build.VERSION.SDK_INT >= 29) {
                listView.setVerticalScrollbarThumbDrawable(this.scrollbarThumb);
            }
            this.popup.setAnimationStyle(StyleResources.popupAnimation);
            this.popup.setTouchable(true);
            this.popup.setOutsideTouchable(false);
            // When the activity is already destroyed, the popup, the mask and the scroll step are
            // all skipped.
            if (!this.activity.isDestroyed()) {
                // Gravity.END aligns the popup's end edge with the anchor.
                this.popup.showAsDropDown(anchor, 0, 0, Gravity.END);
                updateMask(anchor, true);
                // Posted so the scroll runs after the list has laid out its rows. max() turns -1
                // into the first row.
                listView.post(new Runnable() {
                    public void run() {
                        listView.setSelectionFromTop(Math.max(EffectListPopup.this.selectedIndex, 0), 0);
                    }
                });
            }
        }
    }

    /**
     * Shows the list produced by loadEffects(). Item ids are plain positions, so they do not
     * follow an effect across setEffects().
     */
    private class EffectAdapter extends BaseAdapter {

        @Override
        public Effect getItem(int position) {
            return (Effect) effects.get(position);
        }

        private List effects;

        public EffectAdapter(List list) {
            this.effects = list;
        }

        public void setEffects(List list) {
            this.effects = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ListUtils.size(this.effects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only new rows inflate a layout and build a holder; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutResources.itemEffect, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bind(getItem(position));
            return convertView;
        }

        /**
         * Text and icon tints are selected-state colour lists built from the theme's tint and
         * theme colours, so the row's selected flag switches both between those colours.
         */
        private class ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private final TextView nameView;
            private final ImageView icon;
            private Effect effect;
            private final View itemView;

            ViewHolder(View itemView) {
                this.itemView = itemView;
                this.icon = itemView.findViewById(IdResources.effectIcon);
                this.nameView = itemView.findViewById(IdResources.effectName);
                BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
                int color = theme.getThemeColor();
                int tintColor = theme.getTintColor();
                this.nameView.setTextColor(ColorBlendUtil.createSelectedStateList(tintColor, color));
                ImageViewCompat.setImageTintList(this.icon, ColorBlendUtil.createSelectedStateList(tintColor, color));
                itemView.setTag(this);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            private boolean isItemView(View view) {
                return view == this.itemView;
            }

            void bind(Effect effect) {
                this.effect = effect;
                this.icon.setImageResource(effect.getIconResId());
                this.nameView.setText(effect.getDisplayName(EffectListPopup.this.activity));
                Effect selected = EqualizerPlayer.getInstance().getCurrentEffect();
                // Marks the row selected when its effect equals the player's current effect; the
                // predicate matches only this row's root view.
                ViewUtils.setSelectedState(this.itemView, ObjectUtils.isEqual(this.effect, selected), view -> isItemView(view));
            }

            @Override
            public void onClick(View view) {
                // A tap on the row that is already selected does nothing. Otherwise the popup
                // closes first, and then the player switches effect.
                if (!view.isSelected()) {
                    EffectListPopup.this.popup.dismiss();
                    EqualizerPlayer.getInstance().selectEffect(this.effect);
                }
            }

            @Override
            public boolean onLongClick(View view) {
                // A long press always closes the popup and consumes the event. It then opens the
                // rename dialog for this effect, but only while the activity is still alive.
                EffectListPopup.this.popup.dismiss();
                if (!EffectListPopup.this.activity.isDestroyed()) {
                    EffectNameDialog.newEffectInstance(this.effect).show(EffectListPopup.this.activity.getFragmentManagerCompat(), null);
                }
                return true;
            }
        }
    }
}
