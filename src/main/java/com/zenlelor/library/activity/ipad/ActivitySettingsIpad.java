package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivitySettings;

import billing.BillingStateEvent;
import playback.PlayStateEvent;

import eventbus.EventSubscriber;

public class ActivitySettingsIpad extends ActivitySettings {

    @Override
    @EventSubscriber
    public void onEventBillingStateChanged(BillingStateEvent event) {
        super.onEventBillingStateChanged(event);
    }

    @Override
    @EventSubscriber
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }
}
