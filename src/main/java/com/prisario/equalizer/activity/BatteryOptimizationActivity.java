/*
 * Walks the user through a short set of paged tips on letting the app run without battery
 * restrictions, then sends them to a system settings screen. initViews builds two or three tip
 * strings, depending on whether the device is vivo and whether DeviceUtils reports battery-tip
 * support. That list's size drives the indicator dot count, the pager's page count and the
 * last-page checks. The page-change callback keeps currentPage, the page number, the button label,
 * the title and the indicator in step with the pager. onClick reads currentPage to move between
 * pages or, on the last page, to open settings with request code 188. When that request returns
 * and the app is already exempt from battery optimization, the activity finishes itself.
 */
package com.prisario.equalizer.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenlelor.library.activity.base.BaseActivity;
import com.prisario.equalizer.view.RoundRectIndicatorView;

import fragment.AdvancedBatteryTipFragment;
import fragment.BatteryTipFragment;
import util.ActivityLauncher;
import util.ColorUtils;
import common.DeviceUtils;
import common.LogUtils;
import helper.RomUtils;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 电池优化设置
 */
public class BatteryOptimizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tip texts, one per page, built once in initViews; its size is the page count used by the
     * adapter, the indicator, onClick and the page callback.
     */
    private List<String> tips;
    private ViewPager2 pager;
    private RoundRectIndicatorView indicator;

    private TextView pageNumberView;
    private AppCompatImageView previousButton;
    private TextView nextButton;

    private TextView titleView;

    /**
     * Index of the selected page, written only by onPageSelected and starting at 0; onClick
     * compares it with the last index to decide between paging and opening settings.
     */
    private int currentPage;

    /**
     * 是否已加入后台优化白名单
     * @param context 上下文
     * @return boolean
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        // Asks PowerManager whether this package is on the battery-optimization exemption list;
        // onActivityResult uses the answer to decide whether to close.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void start(Activity activity) {
        ActivityLauncher.launch(activity, new Intent(activity, BatteryOptimizationActivity.class));
    }

    /**
     * On vivo this first tries the vendor power-saving screen by explicit component; if that
     * launch throws, the error is logged and the code falls through to the standard app-details
     * screen. Both launches use request code 188, so onActivityResult handles whichever one
     * opened.
     */
    public void openAppDetailsSetting(Activity activity) {
        if (RomUtils.isVivo()) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"));
                activity.startActivityForResult(intent, 188);
                return;
            } catch (Exception e) {
                LogUtils.logError("openAppDetailsSetting", e);
            }
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package" scheme Uri with this app's package name selects this app's own details
            // page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 188);
        } catch (Exception e) {
            LogUtils.logError("openAppDetailsSetting", e);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        if (rootView == null) {
            return;
        }

        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
        int themeColor = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        boolean isVivoDevice = RomUtils.isVivo();
        // These four values are read once here; isVivoDevice is also captured by the adapter
        // below, so the fragment type stays fixed for the activity's lifetime.
        boolean hasPowerSavingSettings = DeviceUtils.isBatteryTipSupported();

        // 根据设备能力构建提示内容
        if (isVivoDevice) {
            // Vivo with support gets three tips, the middle one formatted with the app name; vivo
            // without support gets two alternate tips; other devices get two, the second picked by
            // the support flag.
            if (hasPowerSavingSettings) {
                tips = new ArrayList<>(3);
                tips.add(this.getString(StringResources.batteryTipPrimary));
                tips.add(this.getString(StringResources.batteryTipWithApp, this.getString(StringResources.appName)));
                tips.add(this.getString(StringResources.batteryTipTertiary));
            } else {
                tips = new ArrayList<>(1);
                tips.add(this.getString(StringResources.batteryTipAlt1));
                tips.add(this.getString(StringResources.batteryTipAlt2, this.getString(StringResources.appName)));
            }
        } else {
            tips = new ArrayList<>(2);
            tips.add(this.getString(StringResources.batteryTipBasic));
            tips.add(this.getString(hasPowerSavingSettings ?
                StringResources.batteryTipStandard : StringResources.batteryTipNoPower));
        }
        indicator = rootView.findViewById(IdResources.indicator);
        indicator.setDefaultColor(isDarkTheme ? 0x1A000000 : 0x1AFFFFFF);
        indicator.setSelectColor(themeColor);
        // One dot per tip, so the dots line up with the pager pages.
        indicator.setCount(tips.size());

        pager = rootView.findViewById(IdResources.viewPager);
        // Each page fragment receives only its position, and getItemCount mirrors the tips list.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(),
            getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                if (isVivoDevice) {
                    return AdvancedBatteryTipFragment.newInstance(position);
                } else {
                    // default tip fragment
                    return BatteryTipFragment.newInstance(position);
                }
            }

            @Override
            public int getItemCount() {
                return tips.size();
            }
        };
        // The callback writes to pageNumberView, previousButton, nextButton and titleView, which
        // are looked up further down in this method.
        pager.registerOnPageChangeCallback(pageChangeCallback);
        pager.setAdapter(pagerAdapter);
        View closeButton = rootView.findViewById(IdResources.back);
        closeButton.setOnClickListener(this);

        pageNumberView = rootView.findViewById(IdResources.pageNumber);
        // The page-number badge is filled with the current theme color.
        pageNumberView.setBackground(ColorUtils.createRoundedSolid(100.0F,
            themeColor
        ));
        previousButton = rootView.findViewById(IdResources.previousButton);
        previousButton.setOnClickListener(this);
        // The previous button's fill depends on the dark-theme flag; the next button below uses
        // the theme color with the same border.
        previousButton.setBackground(ColorUtils.createBorderedBackground(isDarkTheme ?
                0x33000000 :
                0x1AFFFFFF,
            0x1F000000,
            1000.0F
        ));

        nextButton = rootView.findViewById(IdResources.nextButton);
        nextButton.setOnClickListener(this);
        nextButton.setBackground(ColorUtils.createBorderedBackground(
            themeColor,
            0x1F000000,
            1000.0F
        ));

        titleView = rootView.findViewById(IdResources.tipText);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.layoutBatteryOptimization;
    }

    @Override
    protected boolean hasEdgeLighting() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests with code 188 are checked; if the app is still not exempt, the user stays
        // on this screen.
        if (requestCode == 188 && isBatteryOptimizationIgnored(this)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdResources.back) {
            onBackPressed();
        } else if (id == IdResources.nextButton) {
            // On the last page, next acts as finish and opens settings instead of wrapping.
            // Otherwise it advances by one: with 3 tips and currentPage 1, nextIndex is (1 + 1) %
            // 3 = 2.
            if (currentPage == tips.size() - 1) {
                openAppDetailsSetting(this);
            } else {
                int nextIndex = (currentPage + 1) % tips.size();
                pager.setCurrentItem(nextIndex, true);
            }
        } else if (id == IdResources.previousButton) {
            // The page callback hides this button while currentPage is 0; from page 2 the index
            // becomes (2 - 1) % size = 1.
            int previousIndex = (currentPage - 1) % tips.size();
            pager.setCurrentItem(previousIndex, true);
        }
    }

    /**
     * Single callback instance, kept in a field so onDestroy can unregister the same object.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            private void updatePreviousVisibility() {
                previousButton.setVisibility(currentPage > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageNumberView.setText(String.valueOf(position + 1));
                // Visibility is set through post, so it runs after this callback returns and reads
                // currentPage at that moment.
                previousButton.post(this::updatePreviousVisibility);
                // The label switches to finish on the last page, matching onClick opening settings
                // there.
                nextButton.setText(position == tips.size() - 1 ? StringResources.finishLabel : StringResources.nextLabel);
                titleView.setText(tips.get(position));
                indicator.setCurrentPosition(position);
            }
        };

    @Override
    protected void onDestroy() {
        // Unregisters because the callback holds references to this activity's views and fields.
        pager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
