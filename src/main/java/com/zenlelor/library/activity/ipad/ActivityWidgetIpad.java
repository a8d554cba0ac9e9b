package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityWidget;

import billing.BillingStateEvent;
import playback.PlayStateEvent;

import eventbus.EventSubscriber;

public class ActivityWidgetIpad extends ActivityWidget {

    @Override
    @EventSubscriber
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }

    @Override
    @EventSubscriber
    public void onEventBillingStateChanged(BillingStateEvent event) {
        super.onEventBillingStateChanged(event);
    }
}
