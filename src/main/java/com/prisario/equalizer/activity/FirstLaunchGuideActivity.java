/*
 * Shows the first-launch guide pages in a ViewPager2 and, once the user is past the second page,
 * hands off to the equalizer main screen and closes itself. Both onBackPressed and onNextClicked
 * finish when the current index is above 1 and otherwise advance one page. The finishing step runs
 * through ActivityNavigator before starting EqualizerActivity. Theme changes and regained window
 * focus both reapply the immersive window mode.
 */
package com.prisario.equalizer.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import app.adapter.FirstLaunchGuideAdapter;
import util.WindowUtils;
import app.ids.IdResources;
import app.ids.LayoutResources;
import event.ThemeChangeEvent;
import app.util.ActivityNavigator;

public class FirstLaunchGuideActivity extends BaseActivity {
    // 使用 ViewPager2 来承载引导页滑动
    private ViewPager2 pager;
    private FirstLaunchGuideAdapter adapter;

    /**
     * 引导结束后进入均衡器主页，并关闭当前引导页面
     */
    private void finishGuide() {
        // The Runnable starts the equalizer main screen and then ends this activity, so back from
        // the main screen does not return to the guide.
        ActivityNavigator.navigate(this, true, new Runnable() {
            @Override
            public void run() {
                // 首次引导结束后进入均衡器主页，并结束引导页本身
                AndroidUtil.start(FirstLaunchGuideActivity.this, EqualizerActivity.class);
                AndroidUtil.end(FirstLaunchGuideActivity.this);
            }
        });
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        if (rootView == null) {
            return;
        }
        // 初始化 ViewPager2
        pager = rootView.findViewById(IdResources.viewPager);
        // 绑定引导页适配器
        adapter = new FirstLaunchGuideAdapter(this);
        pager.setAdapter(adapter);
        // 设置ViewPager2预加载
        pager.setOffscreenPageLimit(adapter.getItemCount());
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.layoutFirstLaunchGuide;
    }

    @Override
    public void onBackPressed() {
        // 当前页序号大于1时结束引导，否则前进到下一页
        if (pager.getCurrentItem() > 1) {
            // For index 2 or higher, back ends the guide instead of going to the previous page.
            finishGuide();
        } else {
            moveToNextPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        WindowUtils.setLightStatusBar(this, false);
        WindowUtils.setImmersive(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is reapplied each time the window regains focus.
            WindowUtils.setImmersive(this);
        }
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    /**
     * Uses the same index threshold as onBackPressed but advances without the modulo wrap, e.g.
     * index 1 goes to 2.
     */
    public void onNextClicked() {
        if (pager.getCurrentItem() > 1) {
            finishGuide();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    public void moveToNextPage() {
        if (pager != null) {
            // Wraps to page 0 when already on the last index; the null check covers calls made
            // before initViews sets the pager.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
        }
    }
}
