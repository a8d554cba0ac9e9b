/*
 * Drives the equalizer page: the on/off switch, bass and virtualizer dials, the effect header and
 * a horizontal list of band seek bars. The layout is inflated into a container and rebuilt
 * whenever the orientation flips. Each rebuild replays the player's current state through the same
 * handlers that EventBus calls on the main thread, so first setup and later updates share one
 * path. User input flows the other way, from the seek bar callbacks into EqualizerPlayer and
 * EffectManager. The activity's effect popup is shared state that several handlers reposition,
 * refresh or dismiss.
 */
package app.equalizer.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.BandUtils;
import app.audio.VisualizerHelper;
import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import util.AppContext;
import common.ClickUtils;
import util.DensityUtil;
import util.DisplayUtils;
import util.ToastUtil;
import common.ViewUtils;
import app.dialog.EffectListPopup;
import app.dialog.EffectNameDialog;
import app.equalizer.ui.EqualizerBandAdapter;
import app.event.BassChangedEvent;
import app.event.EffectChangedEvent;
import app.event.EqualizerStateChangedEvent;
import app.event.EqualizerTypeChangedEvent;
import playback.PlayStateEvent;
import app.event.VirtualizerChangedEvent;
import app.event.VisualizerDataEvent;
import audio.VisualizerStateEvent;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.ids.ThemeIds;
import app.model.UpdateCommand;
import app.effect.EffectManager;
import player.EqualizerPlayer;
import player.EqualizerState;
import app.player.PlayerSettings;
import app.theme.ThemeManager;
import app.ui.BannerSizeEvent;
import listener.EnableTipsListener;
import event.ThemeChangeEvent;
import app.util.AppUtils;

import com.zenlelor.library.activity.ActivityVolumeDialog;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.CircularSeekBar;
import com.zenlelor.library.view.CustomEnabledLinearLayout;
import com.zenlelor.library.view.SeekBarEffect;
import com.zenlelor.library.view.SelectBox;
import com.zenlelor.library.view.recycler.SmoothLinearLayoutManager;
import com.prisario.equalizer.entity.Effect;

/**
 * Equalizer page fragment with the bass, virtualizer and band controls.
 */
public class EqualizerFragment extends BaseFragment
        implements VisualizerHelper.OnVisualizerDataListener, SeekBarEffect.SeekBarChangeListener, EnableTipsListener,
        SelectBox.SelectChangedListener, View.OnClickListener, CircularSeekBar.OnCircleSeekBarChangeListener  {

    private View panelView;
    private View bannerView;

    private View effectPanel;
    private TextView effectNameText;
    private ImageView effectIcon;
    private ImageView effectAddButton;
    private TextView bassTitle;
    private TextView virtualizerTitle;

    /**
     * Starts at -1 so that a change-only effect event can redraw the header before any effect has
     * been recorded.
     */
    private int lastEffectIndex = -1;

    private SelectBox selectBox;
    private CircularSeekBar bassSeekBar;
    private TextView bassValue;
    private CircularSeekBar virtualizerSeekBar;
    private TextView virtualizerValue;

    private RecyclerView recyclerView;
    private SmoothLinearLayoutManager layoutManager;
    private EqualizerBandAdapter adapter;

    private FrameLayout layoutContainer;
    private boolean isLandscape;

    /**
     * Read from the arguments in onViewCreated, defaulting to true. When false, the banner is
     * hidden at bind time and both the band animation reset and the scroll back to the first band
     * are skipped. The flag is also handed to the band adapter.
     */
    private boolean scrollToEndInOpening = true;

    /**
     * Coarse band level last reported to EffectManager. It is shared by all bands.
     */
    private int lastLevel;

    /**
     * Wires a freshly inflated layout: it looks up the views, attaches listeners, builds the band
     * list, then replays the player state so the new views match it. It must run after inflation
     * and before the handlers, because handlers such as onBassChanged use these fields without
     * null checks.
     */
    private void bindViews(View view, LayoutInflater inflater, boolean isLandscape) {
        panelView = view.findViewById(IdResources.panel);
        bannerView = view.findViewById(IdResources.banner);
        if (!scrollToEndInOpening) {
            bannerView.setVisibility(View.GONE);
        }
        selectBox = view.findViewById(IdResources.select_box);
        selectBox.setOnSelectChangedListener(this);

        bassSeekBar = view.findViewById(IdResources.bass_seekbar);
        bassSeekBar.setOnCircleSeekBarChangeListener(this);
        virtualizerSeekBar = view.findViewById(IdResources.virtualizer_seekbar);
        virtualizerSeekBar.setOnCircleSeekBarChangeListener(this);

        bassTitle = view.findViewById(IdResources.bass_title);
        virtualizerTitle = view.findViewById(IdResources.virtualizer_title);
        bassValue = view.findViewById(IdResources.bass_value);
        virtualizerValue = view.findViewById(IdResources.virtualizer_value);

        effectPanel = rootView.findViewById(IdResources.effect_panel);
        // On this device type the effect panel gets a fixed width, 212dp in landscape and 180dp in
        // portrait. In portrait the two dial titles also drop to 14sp.
        if (AppUtils.isArcDevice(activity)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) effectPanel.getLayoutParams();
            params.width = DensityUtil.dpToPx(activity, isLandscape ? 212.0F : 180.0F);
            effectPanel.setLayoutParams(params);
            if (!isLandscape) {
                bassTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                virtualizerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

        effectIcon = view.findViewById(IdResources.effect_icon);
        effectIcon.setOnClickListener(this);
        effectAddButton = view.findViewById(IdResources.effect_btn_add);
        effectAddButton.setOnClickListener(this);
        effectNameText = view.findViewById(IdResources.effect_name_text);
        effectNameText.setOnClickListener(this);

        view.findViewById(IdResources.effect_btn_setting).setOnClickListener(this);

        recyclerView = view.findViewById(IdResources.recycler);
        recyclerView.setHasFixedSize(true);
        // The bands scroll horizontally, which is why the drag callbacks below stop the list from
        // intercepting touches.
        layoutManager = new SmoothLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EqualizerBandAdapter(activity, inflater, this, scrollToEndInOpening);
        adapter.setSeekBarListener(this);
        recyclerView.setAdapter(adapter);

        // Order matters here: the state handler runs after the effect handler and sets the add
        // button's final enabled state from both the switch and whether the effect is
        // user-defined.
        onBassChanged(BassChangedEvent.of(EqualizerPlayer.getInstance().getBassBoost()));
        onVirtualizerChanged(VirtualizerChangedEvent.of(EqualizerPlayer.getInstance().getVirtualizer()));
        onEqualizerTypeChanged(new EqualizerTypeChangedEvent(BandUtils.getEqualizerType()));
        onEqualizerEffectChanged(EffectChangedEvent.of(EqualizerPlayer.getInstance().getCurrentEffect(), true, true, false, 0));
        onEqualizerStateChanged(EqualizerStateChangedEvent.create());
        onVisualizerStateChanged(VisualizerStateEvent.of(EqualizerPlayer.getInstance().isVisualizerEnabled()));
        onPlayStateChanged(new PlayStateEvent(EqualizerState.isPlaying()));

        // Same view as effectPanel. Its enable tips are routed to showTips.
        CustomEnabledLinearLayout customEnabledLinearLayout = view.findViewById(IdResources.effect_panel);
        customEnabledLinearLayout.setShowEnableTips(this);
        enableSeekBarTips();
    }

    /**
     * The flag is stored under the same key that onViewCreated reads back, and it falls back to
     * true when that key is absent.
     */
    public static EqualizerFragment newInstance(boolean scrollToEndInOpening) {
        EqualizerFragment fragment = new EqualizerFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("key_scroll_to_end_in_opening", scrollToEndInOpening);
        fragment.setArguments(arguments);
        return fragment;
    }
    private int layoutResId(boolean isLandscape) {
        return isLandscape ? LayoutResources.fragment_equalizer_land : LayoutResources.fragment_equalizer_2;
    }
    /**
     * Touches on either dial while it is disabled are routed to showTips.
     */
    private void enableSeekBarTips(){
        bassSeekBar.setIsShowEnableTips(true);
        bassSeekBar.setShowEnableTips(this);
        virtualizerSeekBar.setIsShowEnableTips(true);
        virtualizerSeekBar.setShowEnableTips(this);
    }
    /**
     * Does nothing until onViewCreated has set layoutContainer. The old layout is removed before
     * the new one is bound, so the rebuild replaces every view field.
     */
    private void rebuildView(boolean landscape) {
        if (layoutContainer != null) {
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            View view = inflater.inflate(layoutResId(landscape), null);
            layoutContainer.removeAllViews();
            layoutContainer.addView(view);
            bindViews(view, inflater, landscape);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_equalizer;
    }

    @Override
    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        if (getArguments() != null) {
            scrollToEndInOpening = getArguments().getBoolean("key_scroll_to_end_in_opening", true);
        }
        layoutContainer = view.findViewById(IdResources.container);
        // The orientation is remembered so that onConfigurationChanged rebuilds only on an actual
        // flip.
        isLandscape = DisplayUtils.isLandscape(activity);
        rebuildView(isLandscape);
    }

    /**
     * If the popup is showing, it is repositioned against the effect panel after a 200 ms delay,
     * and the banner height is passed along.
     */
    public void updateEffectPopup(int bannerWidth, final int bannerHeight) {
        if (activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getPopupPanel() != null
                && ((EqualizerActivity) activity).getPopupPanel().isShowing()) {
            effectPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((EqualizerActivity) activity).getPopupPanel().updatePosition(bannerHeight, effectPanel);
                }
            }, 200);
        }
    }

    /**
     * A positive height shows the banner view and sizes it to that height. Zero or less hides it.
     * Ignored until the views are bound.
     */
    public void applyBannerHeight(int bannerHeight) {
        if (bannerView != null) {
            int oldVisibility = bannerView.getVisibility();
            bannerView.setVisibility(bannerHeight > 0 ? View.VISIBLE : View.GONE);
            int nowVisibility = bannerView.getVisibility();
            // A panel relayout is requested only when the visibility actually changed. For
            // example, going from 0 to 120 switches GONE to VISIBLE and relays out, while going
            // from 120 to 150 only resizes the banner.
            if (oldVisibility != nowVisibility) {
                panelView.requestLayout();
            }
            // The layout params are touched only when the current height differs, so an unchanged
            // size causes no new layout pass.
            if (bannerHeight > 0 && bannerView.getHeight() != bannerHeight) {
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                params.height = bannerHeight;
                bannerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Adds or removes this fragment as a visualizer data listener on EqualizerPlayer, which is the
     * source of the onVisualizerData calls.
     */
    public void setEventBusRegistered(boolean isRegistered) {
        if (isRegistered) {
            EqualizerPlayer.getInstance().addVisualizerListener(this);
        } else {
            EqualizerPlayer.getInstance().removeVisualizerListener(this);
        }
    }

    @Override
    public void onDragEnd(SeekBarEffect seekBar) {
        // Releases the hold taken in onDragStart, on both the band list and the bar's direct
        // parent.
        recyclerView.requestDisallowInterceptTouchEvent(false);
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onSelectChanged(SelectBox box, boolean fromClick, boolean selected) {
        // The new state reaches the player only when it came from a click. Other changes are not
        // forwarded from here.
        if (fromClick) {
            EqualizerPlayer.getInstance().setEnabled(selected, true);
        }
    }

    @Override
    public void onTrackingTouchChanged(CircularSeekBar seekBar, boolean isTracking) {
        // While a dial is being turned, its parent is told not to intercept touches, so a
        // scrolling container does not take over the circular drag.
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(isTracking);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerSizeChanged(BannerSizeEvent event) {
        applyBannerHeight(event.getHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBassChanged(BassChangedEvent event) {
        // Skipped while the user holds the dial, so a player update does not move it under the
        // finger. The progress is the fraction times max: for example, 0.5 with a max of 100 gives
        // 50.
        if (!bassSeekBar.isTracking()) {
            bassSeekBar.setProgress((int) (event.getValue() * bassSeekBar.getMax()));
        }
    }

    @Override
    public void onClick(View v) {
        // A rejected click returns before any popup or dialog is created.
        if(!ClickUtils.isValidClick()){
            return;
        }
        int id = v.getId();
        if (id == IdResources.effect_icon || id == IdResources.effect_btn_setting || id == IdResources.effect_name_text) {
            if(effectPanel != null && activity instanceof EqualizerActivity) {
                EffectListPopup popup = new EffectListPopup(activity);
                int bannerHeight = ((EqualizerActivity) activity).getBannerHeight();
                ((EqualizerActivity) activity).setPopupPanel(popup);
                popup.show(effectPanel, bannerHeight);
            }
        } else if (id == IdResources.effect_btn_add) {
            EffectNameDialog.newTargetInstance(0).show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A showing popup is dismissed first, because its anchor view may be replaced by the
        // rebuild below.
        if(activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getPopupPanel() != null && ((EqualizerActivity) activity).getPopupPanel().isShowing()) {
            ((EqualizerActivity) activity).getPopupPanel().dismiss();
        }
        boolean landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Only an orientation flip rebuilds the layout. The theme is then reapplied, because the
        // earlier setProgressColor calls reached the old dials only.
        if (isLandscape != landscape) {
            isLandscape = landscape;
            rebuildView(landscape);
            onThemeChange(new ThemeChangeEvent(ThemeManager.getInstance().getCurrentTheme()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEqualizerEffectChanged(EffectChangedEvent event) {
        // A forced event always redraws the name, icon and add button. A change-only event redraws
        // them only when the id differs from lastEffectIndex. Id 1 gets the custom icon and
        // enables the add button; any other id uses the effect's own icon and disables it.
        int effectIndex = event.getEffect().getId();
        if (event.isForceUpdate()) {
            effectNameText.setText(event.getEffect().getDisplayName(activity));
            if (event.getEffect().getId() == 1) {
                effectIcon.setImageResource(MediaIds.effect_custom);
                effectAddButton.setEnabled(true);
            } else {
                effectIcon.setImageResource(event.getEffect().getIconResId());
                effectAddButton.setEnabled(false);
            }
        } else if (event.isUpdateIfChanged() && lastEffectIndex != effectIndex) {
            effectNameText.setText(event.getEffect().getDisplayName(activity));
            if (event.getEffect().getId() == 1) {
                effectIcon.setImageResource(MediaIds.effect_custom);
                effectAddButton.setEnabled(true);
            } else {
                effectIcon.setImageResource(event.getEffect().getIconResId());
                effectAddButton.setEnabled(false);
            }
        }
        // Recorded in every case, even when nothing was redrawn, so the next change-only
        // comparison is made against the latest effect.
        lastEffectIndex = effectIndex;
        // When the bands changed, the adapter's animations restart (only when scrollToEndInOpening
        // is set) and a showing popup refreshes its list.
        if (event.isBandsChanged()) {
            if (adapter != null && scrollToEndInOpening) {
                adapter.resetAnimations();
            }
            if (activity instanceof EqualizerActivity && ((EqualizerActivity) activity).getPopupPanel() != null
                    && ((EqualizerActivity) activity).getPopupPanel().isShowing()) {
                ((EqualizerActivity) activity).getPopupPanel().refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEqualizerStateChanged(EqualizerStateChangedEvent event) {
        // The state is read from the player rather than from the event, so any instance of this
        // event, including the one built in bindViews, resyncs the whole panel.
        boolean isEnabled = EqualizerPlayer.getInstance().isEnabled();
        if (selectBox != null) {
            selectBox.setSelected(isEnabled);
        }
        // the switch itself is excluded so the equalizer can be turned back on
        ViewUtils.filterViews(panelView, isEnabled, new ViewUtils.ViewFilter<View>() {
            @Override
            public boolean matches(View current) {
                return current == selectBox;
            }
        });
        // When the setting keeps controls always enabled, the dials and their labels stay usable
        // even while the equalizer is off.
        if (!PlayerSettings.isControlsAlwaysEnabled()) {
            bassSeekBar.setEnabled(isEnabled);
            virtualizerSeekBar.setEnabled(isEnabled);
            bassTitle.setEnabled(isEnabled);
            virtualizerTitle.setEnabled(isEnabled);
            bassValue.setEnabled(isEnabled);
            virtualizerValue.setEnabled(isEnabled);
        }else {
            bassSeekBar.setEnabled(true);
            virtualizerSeekBar.setEnabled(true);
            bassTitle.setEnabled(true);
            virtualizerTitle.setEnabled(true);
            bassValue.setEnabled(true);
            virtualizerValue.setEnabled(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Both conditions are needed: for example, with the equalizer on and a built-in effect
        // selected, the button stays disabled.
        effectAddButton.setEnabled(isEnabled && EqualizerPlayer.getInstance().getCurrentEffect().isUserDefined());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEqualizerTypeChanged(EqualizerTypeChangedEvent event) {
        if (adapter != null) {
            // The item count follows the band count of the new equalizer type. When scrolling is
            // enabled, the list also returns to its first band.
            adapter.setItemCount(BandUtils.getBandCount());
            if (scrollToEndInOpening) {
                layoutManager.smoothScrollToStart(recyclerView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        bassSeekBar.setPlaying(event.isPlaying());
        virtualizerSeekBar.setPlaying(event.isPlaying());
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof EqualizerTabFragment) {
            // A refresh requested by the parent tab is consumed once here: the flag is cleared and
            // the banner height is reapplied from the activity.
            if (((EqualizerTabFragment) parentFragment).isPendingRefresh()) {
                ((EqualizerTabFragment) parentFragment).setPendingRefresh(false);
                if (activity instanceof EqualizerActivity) {
                    applyBannerHeight(((EqualizerActivity) activity).getBannerHeight());
                }
            }
        }
        // The listener is added again on every resume, and onStop removes it unless the volume
        // dialog is visible.
        setEventBusRegistered(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing the dialog's visibility keeps visualizer data flowing while that dialog is
        // showing over the stopped fragment.
        setEventBusRegistered(ActivityVolumeDialog.isVisible());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        BaseColorTheme colorTheme = event.getTheme();
        // The dials are recoloured only when they are bound. After that, both dials' progress is
        // read again from the player and every band row is rebound.
        if (bassSeekBar != null) {
            bassSeekBar.setProgressColor(colorTheme.getThemeColor());
        }
        if (virtualizerSeekBar != null) {
            virtualizerSeekBar.setProgressColor(colorTheme.getThemeColor());
        }
        onBassChanged(BassChangedEvent.of(EqualizerPlayer.getInstance().getBassBoost()));
        onVirtualizerChanged(VirtualizerChangedEvent.of(EqualizerPlayer.getInstance().getVirtualizer()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirtualizerChanged(VirtualizerChangedEvent event) {
        // Follows the same rule as bass: ignored while tracking, with the progress set to the
        // fraction times max.
        if (!virtualizerSeekBar.isTracking()) {
            virtualizerSeekBar.setProgress((int) (event.getValue() * virtualizerSeekBar.getMax()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        // This flag only shows or hides the drawing on both dials; the data itself arrives through
        // onVisualizerData.
        bassSeekBar.setShowVisualizer(event.isEnabled());
        virtualizerSeekBar.setShowVisualizer(event.isEnabled());
    }

    @Override
    public void onVisualizerData(VisualizerDataEvent event) {
        // Both dials receive the same data.
        bassSeekBar.updateVisualizer(event.getData());
        virtualizerSeekBar.updateVisualizer(event.getData());
    }

    @Override
    public void showTips() {
        // Called by the effect panel and both dials when they are touched while disabled. The
        // toast explains the refusal and the scale animation draws attention to the switch.
        ToastUtil.show(activity, StringResources.can_not_operation_when_off);
        if (selectBox != null) {
            Animation scaleAnimation = AnimationUtils.loadAnimation(activity, ThemeIds.scale);
            selectBox.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onDragStart(SeekBarEffect seekBar) {
        // Stops the band list and the bar's parent from taking over the drag until onDragEnd runs.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        if (seekBar.getParent() != null) {
            seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBarEffect seekBar, int progress, boolean fromUser) {
        // Only user drags write to the player; programmatic progress changes skip this block.
        if (fromUser) {
            // notify only when the coarse level changes
            int newLastLevel = progress * 30 / 100;
            if (lastLevel != newLastLevel) {
                lastLevel = newLastLevel;
                EffectManager.getInstance().notifyChanged();
            }
            // The bar's progress becomes a fraction of its max before BandUtils converts it to a
            // band level for the bar's mark index.
            float value = (float) progress / seekBar.getMaxProgress();
            EqualizerPlayer.getInstance().setBandLevel(seekBar.getMarkIndex(), BandUtils.toBandLevel(value));
            Effect effect = EqualizerPlayer.getInstance().getCurrentEffect();
            // After a real change: if the new bands match a saved effect, the current effect takes
            // that effect's other fields and is saved, broadcast and shown in the header.
            // Otherwise a built-in effect becomes the custom one, with id 1, the custom name, and
            // stored as the selection for its type. A user-defined effect with no match keeps its
            // new bands and nothing else changes.
            if (seekBar.hasValueChanged()) {
                Effect matchingEffect = EqualizerPlayer.getInstance().findMatchingEffect(effect);
                if (matchingEffect != null) {
                    effect.copyFromWithoutBands(matchingEffect);
                    EqualizerPlayer.getInstance().saveCurrentEffect();
                    EqualizerPlayer.getInstance().dispatchUpdate(UpdateCommand.getInstance().withFlags(UpdateCommand.FLAG_EFFECT));
                    onEqualizerEffectChanged(EffectChangedEvent.of(effect, false, false, true, 4));
                } else if (!effect.isUserDefined()) {
                    effect.setId(1);
                    effect.setName(AppContext.getInstance().getContext().getString(StringResources.effect_custom_name));
                    PlayerSettings.setSelectedEffect(effect.getType(), 1);
                    EqualizerPlayer.getInstance().saveCurrentEffect();
                    EqualizerPlayer.getInstance().dispatchUpdate(UpdateCommand.getInstance().withFlags(UpdateCommand.FLAG_EFFECT));
                    onEqualizerEffectChanged(EffectChangedEvent.of(effect, true, false, false, 4));
                }
            }
            // The "updateNumber" payload asks the adapter for a partial rebind of only this band.
            adapter.notifyItemChanged(seekBar.getMarkIndex(), "updateNumber");
        }
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean isModified) {
        // The label updates on every progress change, so a programmatic setProgress from
        // onBassChanged refreshes it too. Player writes and EffectManager notices happen only when
        // isModified is set. The label is the raw progress plus "%", for example 37 shows "37%".
        float value = (float) progress / seekBar.getMax();
        if (seekBar.getId() == IdResources.bass_seekbar) {
            if (isModified) {
                EqualizerPlayer.getInstance().setBassBoost(value, true);
                EffectManager.getInstance().notifyChanged();
            }
            bassValue.setText(progress + "%");
        } else if (seekBar.getId() == IdResources.virtualizer_seekbar) {
            if (isModified) {
                EqualizerPlayer.getInstance().setVirtualizer(value, true);
                EffectManager.getInstance().notifyChanged();
            }
            virtualizerValue.setText(progress + "%");
        }
    }
}
