package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityNotificationStyle;

import billing.BillingStateEvent;
import event.ThemeChangeEvent;
import playback.PlayStateEvent;

import eventbus.EventSubscriber;

public class ActivityNotificationStyleIpad extends ActivityNotificationStyle {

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

    @Override
    @EventSubscriber
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }
}
