/*
 * Listens for track-change and play-state broadcasts from media players and passes them on. A
 * track title becomes a MusicInfo for EqualizerPlayer, and a play flag goes to EqualizerState.
 * register and unregister share a flag, so each runs at most once per pairing.
 */
package com.prisario.equalizer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.model.MusicInfo;
import player.EqualizerPlayer;
import player.EqualizerState;

/**
 * Track and play-state broadcasts that music players send in the com.android.music style.
 */
public class TrackInfoReceiver extends BroadcastReceiver {
    private static final String[] ACTIONS = {"com.android.music.metachanged", "com.android.music.playstatechanged",
            "com.android.music.playbackcomplete", "com.spotify.music.metadatachanged", "com.spotify.music.playbackstatechanged"};
    private boolean registered;

    public void register(Context context) {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        // From Android 14 a runtime receiver must declare whether it is exported; it is exported
        // because the broadcasts come from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("track");
        // Broadcasts without a track title, such as plain play-state ones, leave the media info as
        // it was; artist and album may be null.
        if (title != null) {
            MusicInfo info = new MusicInfo();
            info.setState(1);
            info.setTitle(title);
            info.setArtist(intent.getStringExtra("artist"));
            info.setAlbum(intent.getStringExtra("album"));
            EqualizerPlayer.getInstance().updateMediaInfo(info);
        }
        // The "playing" extra wins over "playstate". When neither extra is present, only the
        // completion action clears playing, and other actions leave it unchanged.
        if (intent.hasExtra("playing")) {
            EqualizerState.setPlaying(intent.getBooleanExtra("playing", false));
        } else if (intent.hasExtra("playstate")) {
            EqualizerState.setPlaying(intent.getBooleanExtra("playstate", false));
        } else if ("com.android.music.playbackcomplete".equals(intent.getAction())) {
            EqualizerState.setPlaying(false);
        }
    }
}
