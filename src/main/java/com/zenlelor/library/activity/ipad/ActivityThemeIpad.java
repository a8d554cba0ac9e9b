package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityTheme;

import event.ThemeChangeEvent;

import playback.PlayStateEvent;

import eventbus.EventSubscriber;

public class ActivityThemeIpad extends ActivityTheme {

    @Override
    @EventSubscriber
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }

    @Override
    @EventSubscriber
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }
}
