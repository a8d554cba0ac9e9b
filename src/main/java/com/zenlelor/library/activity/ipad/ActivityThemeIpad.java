package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityTheme;

import app.events.ThemeChangeEvent;

import app.playback.PlayStateEvent;

import app.subscribe.EventSubscriber;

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
