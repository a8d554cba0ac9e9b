/*
 * Subclass of ActivityTheme that re-declares the play-state and theme-change handlers with
 * main-thread @Subscribe annotations, each delegating unchanged to the parent implementation.
 */
package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityTheme;

import event.ThemeChangeEvent;

import playback.PlayStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityThemeIpad extends ActivityTheme {

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }
}
