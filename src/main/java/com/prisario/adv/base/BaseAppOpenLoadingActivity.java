/*
 * Base loading screen that checks once per tick for an app-open ad and leaves as soon as one can
 * be shown, or when the wait runs out. Each tick asks the ad provider for the ad under fixed keys;
 * if the ad exists and AdUtils.isAvailable passes, it marks adShown, pauses the ticker, shows the
 * ad and finishes. Otherwise it counts the tick and finishes once the count reaches the timeout in
 * whole seconds. The ticker pauses in onPause and resumes in onResume only until an ad has been
 * shown. Back presses are swallowed, so only the ticker ends the screen.
 */
package com.prisario.adv.base;

import android.os.Bundle;

import com.prisario.appwall.BaseGiftActivity;

import app.resources2.AdManager;

import adunit.AdUtils;
import adunit.AppOpenAd;

import timer.RepeatingTimer;

import util.ActivityHelper;
import util.WindowUtils;

/**
 * 应用打开时展示的加载页 Activity。
 * <p>
 * 定时检查开屏广告是否可用：可用时展示广告并关闭自身；超过等待时间仍不可用则直接关闭。
 */
public abstract class BaseAppOpenLoadingActivity extends BaseGiftActivity {
    private RepeatingTimer ticker;
    private int elapsedTicks; // 已经累计经过的秒数
    private boolean adShown;  // 是否已展示开屏广告；展示后不再恢复计时

    protected void applyWindowSettings(Bundle savedInstanceState) {
        WindowUtils.setLightStatusBar(this, false);
        WindowUtils.setImmersive(this);
        ActivityHelper.applyDefaults(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // 先应用窗口设置，再调用 super.onCreate。
        applyWindowSettings(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The ticker is created only after the content view is set, tied to the decor view, and
        // runs tickTask; onResume and onPause both check it for null.
        ticker = RepeatingTimer.create(getWindow().getDecorView(), 1000L, 1000L, tickTask);
        onLoadingCreated(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // 拦截系统返回键，由内部逻辑决定何时展示广告或结束。
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ticker != null) {
            ticker.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ticker != null && !adShown) {
            ticker.resume();
        }
    }

    /**
     * 页面内容设置完成后的初始化回调。
     */
    protected abstract void onLoadingCreated(Bundle savedInstanceState);

    /**
     * @return 最多等待多久再关闭本页面（毫秒）。
     */
    protected abstract long getTimeoutMillis();

    protected abstract int getLayoutResId();

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            AppOpenAd appOpenAd = AdManager.getInstance().getAdProvider()
                    .getAppOpenAd("ADMOB_APP_OPEN", "normal_app_open_ad");
            if (appOpenAd != null && AdUtils.isAvailable(BaseAppOpenLoadingActivity.this)) {
                // Set before pausing, so the onResume that follows when the ad closes does not
                // restart the ticker on a screen that is already finishing.
                adShown = true;
                ticker.pause();
                appOpenAd.show(BaseAppOpenLoadingActivity.this);
                finish();
                return;
            }
            elapsedTicks++;
            // Integer division truncates: a 4500 ms timeout gives 4, so the screen closes on the
            // fourth tick without an ad; a timeout under 1000 ms gives 0, so it closes on the
            // first tick.
            int maxSeconds = (int) (getTimeoutMillis() / 1000);
            if (elapsedTicks >= maxSeconds) {
                ticker.pause();
                finish();
            }
        }
    };
}
