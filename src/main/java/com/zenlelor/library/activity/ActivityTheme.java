/*
 * Shows the theme picker: a preview of EqualizerTabFragment above a horizontal list of preset
 * colour themes, scrolled so the current theme is in view. Picking a theme is handled outside this
 * class. This screen receives ThemeChangeEvent, re-applies the theme to its root layout and
 * rebinds the list. Billing events switch immersive mode, navigation-bar padding and the pro menu
 * item according to EqualizerConfig.enabled. launch chooses the tablet variant when needed.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.ui.ColorThemeAdapter;
import app.equalizer.fragment.EqualizerTabFragment;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.MipmapResources;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.theme.ThemePresets;
import core.ToolbarHelper;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivityThemeIpad;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.zenlelor.library.view.ScaleRelativeLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.translucent.TranslucentBarLinearLayout;

import util.ThreadPool;
import util.DisplayUtils;
import util.WindowUtils;

import equalizer.preset.EqualizerConfig;

import java.util.List;

import billing.BillingStateEvent;
import event.ThemeChangeEvent;
import playback.PlayStateEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityTheme extends BaseActivity {
    private ColorThemeAdapter themeAdapter;
    private ScaleRelativeLayout rootLayout;
    private Toolbar toolbar;
    private TranslucentBarLinearLayout translucentLayout;


    /**
     * Shows the toolbar's pro item only while EqualizerConfig.enabled is true. The null checks let
     * it run whether or not the toolbar and its menu are ready.
     */
    private void updateProVisibility() {
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuItem proItem = toolbar.getMenu().findItem(IdResources.pro);
            if (proItem != null) {
                proItem.setVisible(EqualizerConfig.enabled);
            }
        }
    }


    /**
     * Tablets get ActivityThemeIpad, other devices get this class.
     */
    public static void launch(Context context) {
        if (DisplayUtils.isTablet(context)) {
            AndroidUtil.start(context, ActivityThemeIpad.class);
        } else {
            AndroidUtil.start(context, ActivityTheme.class);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle bundle) {
        translucentLayout = rootView.findViewById(IdResources.theme_scroll_view);
        // Padding for the navigation bar is allowed only when not immersive, in step with
        // isImmersiveMode.
        translucentLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
        toolbar = rootView.findViewById(IdResources.toolbar);
        toolbar.setNavigationIcon(MediaIds.ic_toolbar_back);
        toolbar.setTitle(StringResources.theme_title);
        // 添加导航按钮点击事件，设置自定义点击事件监听器
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用 Activity 的默认返回行为
                ActivityTheme.this.onBackPressed();
            }
        });
        // Inflating the menu before updateProVisibility is required, since that method looks up
        // the pro item in this menu.
        toolbar.inflateMenu(MipmapResources.menu_toolbar);
        ToolbarHelper.setupToolbar(toolbar);
        updateProVisibility();
        rootLayout = rootView.findViewById(IdResources.maintab_root_layout);
        rootLayout.setInterceptTouchEvent(true);
        // replace removes any fragment already in the container, so rebuilding the views does not
        // stack a second preview on top of the first.
        getSupportFragmentManager().beginTransaction().replace(IdResources.theme_fragment_container,
                        EqualizerTabFragment.newInstance(true),
                EqualizerTabFragment.class.getSimpleName())
                .commit();
        RecyclerView recyclerView = rootView.findViewById(IdResources.theme_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        themeAdapter = new ColorThemeAdapter(getLayoutInflater(), ThemePresets.getPresetThemes());
        recyclerView.setAdapter(themeAdapter);
        // The current theme is located with indexOf, so it has to equal one of the preset
        // instances. For example, if it matches the third preset, the index is 2 and the list
        // scrolls there; if it matches none, indexOf gives -1 and the list stays at the start.
        List<BaseColorTheme> themes = themeAdapter.getThemes();
        if (themes != null) {
            int selectedIndex = themes.indexOf(ThemeManager.getInstance().getCurrentTheme());
            if (selectedIndex != -1) {
                recyclerView.scrollToPosition(selectedIndex);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activity_theme;
    }

    @Override
    public boolean isImmersiveMode() {
        return EqualizerConfig.enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent billingStateEvent) {
        // Immersive mode is applied only while EqualizerConfig.enabled is true.
        WindowUtils.setImmersive(this, EqualizerConfig.enabled && isImmersiveMode());
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        WindowUtils.setSystemBarStyle(
                this, theme.isDark(), 0, theme.isDark(), getThemeColor(theme));
        // 延迟刷新
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (translucentLayout != null) {
                    translucentLayout.setAllowNavigationBarPadding(!EqualizerConfig.enabled);
                    translucentLayout.requestApplyInsets();
                }
            }
        }, 100L);
        updateProVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        setEdgeLightingEnabled(playStateEvent.isPlaying());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent themeChangeEvent) {
        super.onThemeChange(themeChangeEvent);
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                // 首先应用主题背景到根布局
                ThemeManager.getInstance().applyTheme(rootLayout);
                // 然后通知适配器刷新
                if (themeAdapter != null) {
                    themeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
