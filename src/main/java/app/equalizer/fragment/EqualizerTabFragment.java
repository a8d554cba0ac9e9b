/*
 * Hosts a two-page pager, with the visualizer at position 0 and the equalizer at position 1,
 * linked to a tab strip, plus a toolbar and a player-control child fragment. onViewCreated builds
 * the views, then posts a step that picks the starting page and only then attaches the tab
 * listener. The starting page is page 1 when the host is ActivityTheme, and the stored tab index
 * otherwise. Each tab selection stores its index, lets only the selected page listen (visualizer)
 * or stay registered (equalizer), and re-tints the icons. Theme events recolour the tab strip, and
 * banner sizes are forwarded to the equalizer page.
 */
package app.equalizer.fragment;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.ActivityTheme;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.google.android.material.tabs.TabLayout;
import com.prisario.equalizer.activity.ActivityBillingPurchase;

import app.equalizer.R;
import app.theme.ThemeManager;
import app.util.ActivityNavigator;
import app.util.AppPreferences;

import common.ClickUtils;
import util.DisplayUtils;
import common.ViewUtils;

import billing.BillingStateEvent;
import event.ThemeChangeEvent;

import base.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EqualizerTabFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Created in onViewCreated; while it is null, getPageFragment returns null, so callers that
     * arrive before the view exists get no page.
     */
    private EqualizerPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Set by dispatchBannerSize whenever the pager exists. It is cleared only through
     * setPendingRefresh, so callers read it and reset it themselves.
     */
    private boolean pendingRefresh;

    /**
     * Restored from saved state under "first_select" and written back in onSaveInstanceState; a
     * fresh start outside ActivityTheme sets it to true again in the posted setup step.
     */
    private boolean firstSelect = true;
    private View childContainer;

    /**
     * Read from the arguments; the equalizer page is created with the inverse, so a fragment
     * opened from the theme screen passes false.
     */
    private boolean fromThemeActivity;

    /**
     * The flag travels in the arguments bundle so it survives recreation; onViewCreated reads it
     * back under the same key, defaulting to false.
     */
    public static EqualizerTabFragment newInstance(boolean fromThemeActivity) {
        EqualizerTabFragment fragment = new EqualizerTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_from_theme_activity", fromThemeActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skipped until the container is found; otherwise the margin setup is posted so it runs later
     * on the UI thread, once the container is attached.
     */
    private void postInitToast() {
        if (childContainer == null) return;
        childContainer.post(this::initToastMargin);
    }

    private void initToastMargin() {
        // Only an EqualizerActivity host can place its custom toast; other hosts get nothing.
        if (activity instanceof EqualizerActivity) {
            ((EqualizerActivity) activity).initCustomToastTopMargin(childContainer);
        }
    }

    /**
     * Pages are found by their fragment tags, so a page that has not been created yet is skipped.
     * For index 1 the visualizer stops listening and the equalizer page registers; index 0 does
     * the reverse.
     */
    private void updateTabFragments(int index) {
        Fragment visualizerPage = getPageFragment(0);
        if (visualizerPage instanceof EqualizerFragment2) {
            ((EqualizerFragment2) visualizerPage).setVisualizerListening(index == 0);
        }
        Fragment equalizerPage = getPageFragment(1);
        if (equalizerPage instanceof EqualizerFragment) {
            ((EqualizerFragment) equalizerPage).setEventBusRegistered(index == 1);
        }
    }

    /**
     * Landscape centres tabs that size to their content; portrait stretches fixed tabs across the
     * full width.
     */
    private void setTabLayoutMode(boolean isLandscape) {
        if (isLandscape) {
            tabLayout.setTabMode(TabLayout.MODE_AUTO);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    private void refreshBillingState() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_equalizer;
    }

    @Override
    protected void onViewCreated(View view, final LayoutInflater inflater, final Bundle savedInstanceState) {
        // firstSelect is restored first so the posted setup step below sees the saved value.
        if (savedInstanceState != null) {
            firstSelect = savedInstanceState.getBoolean("first_select", true);
        }

        if (getArguments() != null) {
            fromThemeActivity = getArguments().getBoolean("key_from_theme_activity", false);
        }

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Inflated without a parent, so the Toolbar layout params passed to addView decide its
        // width and height.
        View toolbarCustomView = inflater.inflate(R.layout.menu_toolbar, null);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        toolbar.addView(toolbarCustomView, layoutParams);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_navigation);
        // Tapping navigation casts the host to EqualizerActivity to open the drawer, so that host
        // type is required when the button is used.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EqualizerActivity) activity).openDrawer();
            }
        });
        toolbarCustomView.findViewById(R.id.more_billing).setOnClickListener(this);
        toolbarCustomView.findViewById(R.id.toolbar_theme).setOnClickListener(this);
        toolbarCustomView.findViewById(R.id.toolbar_edge).setOnClickListener(this);
        refreshBillingState();

        tabLayout = view.findViewById(R.id.tab_layout);
        setTabLayoutMode(DisplayUtils.isLandscape(activity));
        viewPager = view.findViewById(R.id.bottomPager);

        pagerAdapter = new EqualizerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Linking happens after setAdapter, so the adapter already holds both pages when
        // attachTabs runs.
        pagerAdapter.attachTabs(tabLayout, viewPager);

        childContainer = view.findViewById(R.id.fragment_container);
        postInitToast();

        // A child transaction needs a host; player controls go into fragment_container under their
        // class name, and allowing state loss keeps a commit after state saving from throwing.
        if (getHost() != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, PlayerControlFragment.newInstance(), PlayerControlFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        ViewUtils.post(viewPager, new Runnable() {
            @Override
            public void run() {
                // When opened from the theme screen, the pager always shows the equalizer page
                // instead of the stored tab.
                if (activity instanceof ActivityTheme) {
                    if (viewPager.getCurrentItem() != 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                } else {
                    int index = AppPreferences.getInstance().getTabIndex();
                    if (index != viewPager.getCurrentItem()) {
                        viewPager.setCurrentItem(index, false);
                    }
                    // Only a fresh start resets firstSelect; after recreation the restored value
                    // is kept.
                    if (savedInstanceState == null) {
                        firstSelect = true;
                    }
                }
                // Added last, so onTabSelected handles only selections made after the starting
                // page is chosen above.
                tabLayout.addOnTabSelectedListener(EqualizerTabFragment.this);
            }
        });
    }

    /**
     * Builds the tag from the pager id and position through the adapter; returns null before
     * onViewCreated or when that page does not exist yet.
     */
    public Fragment getPageFragment(int position) {
        return pagerAdapter != null ? getChildFragmentManager().findFragmentByTag(pagerAdapter.createFragmentTag(viewPager.getId(), position)) : null;
    }


    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * The effect popup is updated only while page 1 is current and the banner height is positive.
     * pendingRefresh is set on every call once the pager exists, even for a zero height.
     */
    public void dispatchBannerSize(int bannerWidth, int bannerHeight) {
        if (viewPager != null) {
            Fragment fragment = getPageFragment(1);
            if (bannerHeight > 0 && viewPager.getCurrentItem() == 1 && fragment instanceof EqualizerFragment) {
                ((EqualizerFragment) fragment).updateEffectPopup(bannerWidth, bannerHeight);
            }
            pendingRefresh = true;
        }
    }

    /**
     * Does nothing before the view exists or when the pager is already on that page.
     */
    public void setCurrentPage(int position, boolean isSmooth) {
        if (viewPager != null && viewPager.getCurrentItem() != position)
            viewPager.setCurrentItem(position, isSmooth);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }


    /**
     * Two fixed pages: position 0 is the visualizer, and any other position falls through to the
     * equalizer.
     */
    private final class EqualizerPagerAdapter extends app.equalizer.ui.TabPagerAdapter {

        public EqualizerPagerAdapter(Fragment host) {
            super(host);
        }

        @Override
        public String getTabTitle(int position) {
            if (position == 0) {
                return getString(R.string.tab_visualizer);
            } else {
                return getString(R.string.equalizer);
            }
        }

        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new EqualizerFragment2();
            } else {
                return EqualizerFragment.newInstance(!fromThemeActivity);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rejects are dropped before any screen opens. Theme and edge
        // screens are handed to ActivityNavigator.navigate as Runnables, while billing opens
        // directly.
        if (!ClickUtils.isValidClick()) return;
        int id = v.getId();
        if (id == R.id.more_billing) {
            ActivityBillingPurchase.start(activity);
        } else if (id == R.id.toolbar_theme) {
            ActivityNavigator.navigate(activity, false, new Runnable() {
                @Override
                public void run() {
                    ActivityTheme.launch(activity);
                }
            });
        } else if (id == R.id.toolbar_edge) {
            ActivityNavigator.navigate(activity, false, new Runnable() {
                @Override
                public void run() {
                    ActivityEdgeLighting.start(activity);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the tab mode for the new orientation, since the mode set in onViewCreated came
        // from the old orientation.
        setTabLayoutMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onDestroyView() {
        // Detaches this fragment as tab listener so the old tab strip stops calling into it once
        // the view is gone.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        refreshBillingState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The pager index is saved only when the view exists; firstSelect is always saved.
        if (viewPager != null) {
            outState.putInt("current_index", viewPager.getCurrentItem());
        }
        outState.putBoolean("first_select", firstSelect);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        // onViewCreated reads this stored index on the next start to reopen the same tab.
        AppPreferences.getInstance().setTabIndex(index);
        updateTabFragments(index);
        // The new tab gets the theme colour; onTabUnselected re-tints the previous tab with the
        // translucent colour.
        tintTabIcon(tab, ThemeManager.getInstance().getCurrentTheme());
        ActivityNavigator.onPageChanged(activity, null);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tintTabIcon(tab, ThemeManager.getInstance().getCurrentTheme());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        BaseColorTheme theme = event.getTheme();
        // Nothing is recoloured before onViewCreated; the loop covers every tab present and skips
        // null slots.
        if (tabLayout != null) {
            // getThemeColor is passed as a colour value here and in tintTabIcon.
            tabLayout.setSelectedTabIndicatorColor(theme.getThemeColor());
            tabLayout.setTabTextColors(Color.WHITE, theme.getThemeColor());
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tintTabIcon(tab, theme);
                }
            }
        }
    }

    private void tintTabIcon(TabLayout.Tab tab, BaseColorTheme theme) {
        // Tabs without an icon are left alone. The icon is wrapped first so the tint list can be
        // applied through DrawableCompat.
        Drawable icon = tab.getIcon();
        if (icon != null) {
            // Unselected tabs use a translucent tint that depends on the theme brightness
            int unselectedColor = theme.isDark() ? 0x80343330 : 0x80FFFFFF;
            icon = androidx.core.graphics.drawable.DrawableCompat.wrap(icon);
            androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, ColorStateList.valueOf(tab.isSelected() ? theme.getThemeColor() : unselectedColor));
        }
    }
}
