/*
 * Shows a dialog-styled guide that explains notification access and has a single close button.
 * initViews sizes the window to 90% of screen width with wrapped height, dims the background to
 * 0.8, and stops outside taps from closing it. The button gets a rounded, stroked background built
 * from the theme color. A static flag that start and onResume set and onDestroy clears lets other
 * code ask through isLaunchedFromSettings whether the guide is active.
 */
package com.zenlelor.library.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.model.color.BaseColorTheme;
import com.lb.library.AndroidUtil;

import app.theme.ThemeManager;

import util.BuildConfig;
import util.ColorUtils;
import util.DensityUtil;
import util.DisplayUtils;
import common.ViewUtils;

import app.util.AppUtils;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;

public class ActivityNotificationAccessGide extends BaseActivity {

    /**
     * Static, so it is shared by every instance and keeps its value only as long as the process
     * runs.
     */
    private static boolean launchedFromSettings;

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    public static boolean isLaunchedFromSettings() {
        return launchedFromSettings;
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // If window setup fails, the error is logged only in debug builds, and the rest of
        // initViews still runs.
        try {
            setTitle("");
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = DisplayUtils.getWidthByRatio(this, 0.9f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
            getWindow().setDimAmount(0.8f);
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.e("dev", e.getMessage());
            }
        }
        TextView desc = contentView.findViewById(IdResources.guideMessage);
        desc.setText(getString(StringResources.notificationAccessGuideMessage, getString(StringResources.guideMessageArgument)));
        TextView back = contentView.findViewById(IdResources.guideButton);
        back.setOnClickListener(this::onCloseClick);

        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // The fill is the theme color with alpha factor 0.9 and the stroke is the theme color at
        // brightness 0.5, drawn with a 100 dp corner and a 2 dp stroke.
        int bgColor = AppUtils.withAlpha(theme.getThemeColor(), 0.9f);
        int strokeColor = AppUtils.withBrightness(theme.getThemeColor(), 0.5f);

        ViewUtils.applyBackground(back, ColorUtils.createRoundedStrokeDrawable(
                DensityUtil.dpToPx(this, 100f), DensityUtil.dpToPx(this, 2f), bgColor, strokeColor));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Arc devices and large screens keep the size set in initViews.
        if (AppUtils.isArcDevice(this) || AppUtils.isLargeScreen(this)) {
            return;
        }
        // Only portrait recomputes the 90% width; in landscape the current window attributes stay
        // as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = DisplayUtils.getWidthByRatio(this, 0.9f);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        launchedFromSettings = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        launchedFromSettings = true;
    }

    public static void start(Context context) {
        // Set before launching, so the flag is already true before the guide's onResume runs.
        launchedFromSettings = true;
        AndroidUtil.start(context, ActivityNotificationAccessGide.class);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.activityNotificationAccessGuide;
    }
}
