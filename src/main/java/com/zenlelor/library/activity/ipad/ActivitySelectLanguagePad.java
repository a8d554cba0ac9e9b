/*
 * Subclass of ActivitySelectLanguage that re-declares the billing-state and theme-change handlers
 * with main-thread @Subscribe annotations, each delegating unchanged to the parent implementation.
 */
package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivitySelectLanguage;

import billing.BillingStateEvent;

import event.ThemeChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitySelectLanguagePad extends ActivitySelectLanguage {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBillingStateChanged(BillingStateEvent event) {
        super.onEventBillingStateChanged(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }
}
