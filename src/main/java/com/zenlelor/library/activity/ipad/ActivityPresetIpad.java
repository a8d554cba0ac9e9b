package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityPreset;

import app.event.EffectChangedEvent;
import events.EffectListChangedEvent;
import playback.PlayStateEvent;

import eventbus.EventSubscriber;

public class ActivityPresetIpad extends ActivityPreset {

    @Override
    @EventSubscriber
    public void onEqualizerEffectChanged(EffectChangedEvent event) {
        super.onEqualizerEffectChanged(event);
    }

    @Override
    @EventSubscriber
    public void onEventEffectListChanged(EffectListChangedEvent event) {
        super.onEventEffectListChanged(event);
    }

    @Override
    @EventSubscriber
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }
}
