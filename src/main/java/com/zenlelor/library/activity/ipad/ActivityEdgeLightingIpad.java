package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityEdgeLighting;

import billing.BillingStateEvent;
import event.ThemeChangeEvent;

import eventbus.EventSubscriber;

public class ActivityEdgeLightingIpad extends ActivityEdgeLighting {

    @Override
    @EventSubscriber
    public void onEventBillingStateChanged(BillingStateEvent event) {
        super.onEventBillingStateChanged(event);
    }

    @Override
    @EventSubscriber
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }
}
