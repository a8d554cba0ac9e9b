/*
 * Runs the edge-lighting settings screen: a toolbar holding an on/off select box and a reset
 * button, a tip line that hides itself, and a two-page ViewPager2 (effect page, then edge page)
 * linked to a TabLayout. Every setting change goes to both the on-screen preview from
 * getEdgeLightingView and the EdgeController and EdgeManager singletons, which keeps the two in
 * step. Reset needs premiumActive, which only onVipStatusChanged sets, and a saved custom shape; a
 * confirm dialog then restores the default shape and reloads the stored motion settings. Theme and
 * billing events, delivered on the main thread, restyle the system bars and the reset button tint.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog.MessageDialog;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityEdgeLightingIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.SelectBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.base.activity.AppActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import app.theme.ThemeManager;

import util.ColorBlendUtil;
import util.ColorUtils;
import util.DisplayUtils;
import util.ThreadPool;
import util.WindowUtils;

import core.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import shape.EdgeShape;
import shape.ShapeFactory;

import app.util.AppPreferences;
import app.util.OverlayPermission;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;

import base.BaseFragment;

import app.equalizer.fragment.EdgeFragment;
import app.equalizer.fragment.EffectFragment;

import equalizer.preset.EqualizerConfig;

import billing.BillingStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ResetLightingEvent;
import event.ThemeChangeEvent;
import event.VipStatusEvent;

import controller.EdgeController;
import edge.EdgeManager;

public class ActivityEdgeLighting extends BaseActivity implements SelectBox.SelectChangedListener, TabLayout.OnTabSelectedListener {
    private TranslucentBarFrameLayout translucentBarLayout;
    private Toolbar toolbar;
    private ViewPager2 viewPager;
    private EdgeLightingPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ImageView resetButton;
    private TextView tipView;
    /**
     * False until onVipStatusChanged reports true; while it is false, onResetClick does nothing at
     * all.
     */
    private boolean premiumActive;

    @Override
    public boolean isEdgeAlwaysShown() {
        return true;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void adjustTipMargin() {
        int[] toolbarLocation = new int[2];
        toolbar.getLocationOnScreen(toolbarLocation);
        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        // Places the tip directly under the toolbar. The toolbar's height is 0 until layout, so
        // this runs posted from initViews.
        tipParams.topMargin = toolbar.getHeight();
        tipView.setLayoutParams(tipParams);
    }

    /**
     * There are three outcomes: without premium the click is ignored, with premium and a custom
     * shape the confirm dialog opens, and with premium but no custom shape only a tip is shown.
     */
    private void onResetClick(View view) {
        if (premiumActive) {
            if (ShapeFactory.hasCustomShape()) {
                showResetDialog();
            } else {
                showTip(getString(StringResources.noCustomShapeTip));
            }
        }
    }

    /**
     * Runs posted from initViews, after the mediator has created the tabs. The selection listener
     * was added after the tabs were built, so each tab's initial styling is applied here by
     * calling the listener methods directly.
     */
    private void setupTabs() {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view replaces the default tab layout, so its title is copied from the
                // text that the mediator's onConfigureTab set on the tab.
                tab.setCustomView(LayoutResources.tabItem);
                View customView = tab.getCustomView();
                ((TextView) customView.findViewById(IdResources.tabTitle)).setText(tab.getText());
                // Each indicator gets the same theme-colored background; selection is shown later
                // only by toggling its visibility in onTabSelected and onTabUnselected.
                customView.findViewById(IdResources.tabIndicator).setBackground(
                        ColorUtils.createRoundedSolid(0f, ThemeManager.getInstance().getCurrentTheme().getThemeColor()));
                if (i == tabLayout.getSelectedTabPosition()) {
                    onTabSelected(tab);
                } else {
                    onTabUnselected(tab);
                }
            }
        }
    }

    /**
     * A single shared instance, so showTip can cancel a pending hide with removeCallbacks before
     * it schedules a new one.
     */
    private final Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Positive-button callback of the reset dialog; its activity and id arguments are not used.
     */
    private void onResetConfirmed(AppActivity activity, int id) {
        resetEdgeLighting();
    }

    // Restores the default shape and reapplies the stored motion settings to the preview and the controller
    private void resetEdgeLighting() {
        // Shapes are reset before index 0 is read and saved, so the default shape also becomes the
        // persisted choice.
        ShapeFactory.resetShapes();
        EdgeShape shape = ShapeFactory.getByIndex(0);
        ShapeFactory.save(shape);

        // From here on, each value goes to the preview view first and then to EdgeController, so
        // both show the same state.
        getEdgeLightingView().setShape(shape);
        EdgeController.getInstance().setShape(shape);

        // Posted so any subscriber that mirrors these settings can reload them after the reset.
        EventBus.getDefault().post(new ResetLightingEvent());
        showTip(getString(StringResources.resetDoneTip));
        float degreesSpeed = AppPreferences.getInstance().getDegreesSpeed();
        float runSpeed = AppPreferences.getInstance().getRunSpeed();
        boolean isRotate = AppPreferences.getInstance().isRotateOrientation();
        // The run mode falls back to 0 when the key was never stored.
        int runMode = AppPreferences.getInstance().getInt("key_edge_run_mode", 0);

        getEdgeLightingView().setDegreesSpeed(degreesSpeed);
        EdgeController.getInstance().setDegreesSpeed(degreesSpeed);

        getEdgeLightingView().setRunSpeed(runSpeed);
        EdgeController.getInstance().setRunSpeed(runSpeed);

        getEdgeLightingView().setRotateOrientation(isRotate);
        EdgeController.getInstance().setRotateOrientation(isRotate);

        getEdgeLightingView().setRunMode(runMode);
        EdgeController.getInstance().setRunMode(runMode);

        getEdgeLightingView().setDecorateDrawable(null);
        EdgeController.getInstance().setDecorateDrawable(null);
        // refresh is called last, after every setter on the controller has run.
        EdgeManager.getInstance().refresh();
    }

    /**
     * Tablets open ActivityEdgeLightingIpad instead of this screen.
     */
    public static void start(Context context) {
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivityEdgeLightingIpad.class);
        } else {
            AndroidUtil.start(context, ActivityEdgeLighting.class);
        }
    }

    /**
     * Fragments are built up front and handed out by position; the list is untyped, so
     * createFragment casts each entry.
     */
    public static class EdgeLightingPagerAdapter extends FragmentStateAdapter {

        List fragments;

        public EdgeLightingPagerAdapter(@NonNull FragmentActivity fragmentActivity, List fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        // FragmentStateAdapter registers its fragments under the tag "f" + item id
        public String getFragmentTag(int viewId, int position) {
            return "f" + getItemId(position);
        }

    }

    /**
     * Finds the visible page's fragment by the adapter's tag; with the default getItemId, item id
     * equals position, so page 1 becomes tag "f1". Returns null if the fragment isn't attached yet
     * or if the lookup throws, for example when called before initViews has set pagerAdapter.
     */
    public BaseFragment getCurrentFragment() {
        try {
            String tag = pagerAdapter.getFragmentTag(viewPager.getId(), viewPager.getCurrentItem());
            return (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the two known page types receive the flag; a null or other fragment is left untouched.
     */
    public void setCurrentPageTouchDisallowed(boolean disallow) {
        BaseFragment fragment = getCurrentFragment();
        if (fragment instanceof EffectFragment) {
            ((EffectFragment) fragment).setTouchDisallowed(disallow);
        } else if (fragment instanceof EdgeFragment) {
            ((EdgeFragment) fragment).setTouchDisallowed(disallow);
        }
    }


    /**
     * Null or empty text is ignored. Cancelling the pending hide first gives each new tip a full
     * 3000 ms, so a second tip shown 2 s after the first stays visible until 5 s.
     */
    public void showTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        ThreadPool.getHandler().removeCallbacks(hideTipRunnable);
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
        ThreadPool.getHandler().postDelayed(hideTipRunnable, 3000);
    }

    /**
     * Only the positive button triggers the reset; the negative button just closes the dialog.
     */
    public void showResetDialog() {
        MessageDialog dialog = MessageDialog.newInstance();
        dialog.setTitle(getString(StringResources.resetDialogTitle)).
                setMessage(getString(StringResources.resetDialogMessage)).
                setNegativeText(getString(StringResources.dialogNegative)).
                setPositiveText(getString(StringResources.dialogPositive)).
                setPositiveListener(this::onResetConfirmed);
        dialog.show(getSupportFragmentManager(), null);
    }


    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        translucentBarLayout = contentView.findViewById(IdResources.translucentLayout);
        // A dark theme gets an opaque light gray bar color, any other theme a white with very low
        // alpha (0x08).
        int bgColor = ThemeManager.getInstance().getCurrentTheme().isDark() ? 0xFFF4F4F4 : 0x08FFFFFF;
        translucentBarLayout.setStatusBarColor(bgColor);
        translucentBarLayout.setNavigationBarColor(bgColor);
        // Padding is allowed only while EqualizerConfig.enabled is false, which is the inverse of
        // isImmersiveMode.
        translucentBarLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);

        toolbar = contentView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.navigationBack);
        toolbar.setTitle(StringResources.edgeLightingTitle);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        ToolbarHelper.setupToolbar(toolbar);

        // It is inflated with no parent, so its Toolbar layout params are supplied explicitly
        // below.
        View toolbarActions = getLayoutInflater().inflate(LayoutResources.edgeToolbarActions, null);
        // Wraps its content in width and matches the toolbar's height.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        toolbar.addView(toolbarActions, params);

        tipView = contentView.findViewById(IdResources.tipText);
        this.toolbar.post(this::adjustTipMargin);
        resetButton = toolbarActions.findViewById(IdResources.resetButton);
        resetButton.setOnClickListener(this::onResetClick);
        SelectBox selectBox = toolbarActions.findViewById(IdResources.selectBox);
        selectBox.setOnSelectChangedListener(this);
        selectBox.setSelected(AppPreferences.getInstance().isLightingEnable());

        tabLayout = findViewById(IdResources.tabLayout);
        // Page order matters: index 0 is EffectFragment and index 1 is EdgeFragment.
        // onSceneChanged looks up position 1 expecting an EdgeFragment, and the titles list must
        // follow the same order.
        final List fragments = new ArrayList<>();

        final EffectFragment effectFragment = new EffectFragment();
        final EdgeFragment edgeFragment = new EdgeFragment();
        fragments.add(effectFragment);
        fragments.add(edgeFragment);

        final List<String> titles = new ArrayList<>();
        titles.add(getString(StringResources.effectTabTitle));
        titles.add(getString(StringResources.edgeTabTitle));

        viewPager = findViewById(IdResources.viewPager);
        pagerAdapter = new EdgeLightingPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);

        // The mediator creates one tab per adapter page and names it from titles by position, so
        // the adapter must be set before attach.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        }).attach();

        // The listener is added after the tabs exist, so setupTabs, posted here, styles them once.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.post(this::setupTabs);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityEdgeLighting;
    }

    @Override
    public boolean isImmersiveMode() {
        return EqualizerConfig.enabled;
    }

    @Override
    public void onVipStatusChanged(boolean isVip) {
        super.onVipStatusChanged(isVip);
        premiumActive = isVip;
        EventBus.getDefault().post(new VipStatusEvent(isVip));
    }

    @Override
    protected void onSceneChanged(boolean visible) {
        super.onSceneChanged(visible);
        try {
            String tag = pagerAdapter.getFragmentTag(viewPager.getId(), 1);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof EdgeFragment) {
                ((EdgeFragment) fragment).setEdgeEnabled(visible);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSelectChanged(SelectBox box, boolean fromClick, boolean isSelected) {
        AppPreferences.getInstance().setLightingEnable(isSelected);
        EdgeManager.getInstance().setEnabled(isSelected);
        EdgeController.getInstance().setEnabled(isSelected);
        resetButton.setEnabled(isSelected);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        WindowUtils.setImmersive(this, isImmersiveMode());
        translucentBarLayout.setNavigationBarColor(ThemeManager.getInstance().getCurrentTheme().isDark() ? 0xffffffff : 0xff1e1e1e);
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.setSystemBarStyle(this, theme.isDark(), 0, theme.isDark(), getThemeColor(theme));
        ThreadPool.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (translucentBarLayout != null) {
                    translucentBarLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
                    translucentBarLayout.requestApplyInsets();
                }
            }
        }, 100);
    }

    /** True while this screen is up and not finishing. */
    public boolean isRunning() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OverlayPermission.resetOverlayAllowed();
        EdgeManager.getInstance().pause();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            ((TextView) customView.findViewById(IdResources.tabTitle)).setTextColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
            customView.findViewById(IdResources.tabIndicator).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            ((TextView) customView.findViewById(IdResources.tabTitle)).setTextColor(
                    androidx.core.graphics.ColorUtils.setAlphaComponent(ThemeManager.getInstance().getCurrentTheme().getIndicatorColor(), 0x80));
            customView.findViewById(IdResources.tabIndicator).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        ImageViewCompat.setImageTintList(resetButton, new ColorStateList(
                new int[][]{ColorBlendUtil.STATE_DISABLED, ColorBlendUtil.STATE_DEFAULT},
                new int[]{0xFFB2B2B2, event.getTheme().getIndicatorColor()}));
    }
}
