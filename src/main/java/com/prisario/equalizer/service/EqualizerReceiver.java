/*
 * Broadcast receiver that shuts this app's equalizer down when another app sends the stop
 * broadcast. A single static instance is registered on the application context by register and
 * removed by unregister, and each is a no-op when already in that state. onReceive ignores
 * broadcasts that lack a package-name extra or carry this app's own package name, so the app's own
 * broadcast never stops itself.
 */
package com.prisario.equalizer.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.zenlelor.library.service.EqualizerService;

import app.effect.EqualizerLogger;

import util.ActivityLauncher;
import util.AppContext;
import util.BuildConfig;

import app.util.OverlayPermission;

import player.EqualizerPlayer;

public class EqualizerReceiver extends BroadcastReceiver {

    /**
     * The one registered receiver, or null when none is registered.
     */
    private static EqualizerReceiver instance;

    /**
     * Releases the player if it was created and the logger, then either asks a running
     * EqualizerService to exit with extra_data set to true or exits the app context directly; the
     * overlay flag is reset in both branches.
     */
    private void exitPlayer(Context context) {
        if (EqualizerPlayer.isInitialized()) {
            EqualizerPlayer.getInstance().release();
        }
        EqualizerLogger.getInstance().release();
        if (EqualizerService.isRunning()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_data", true);
            OverlayPermission.resetOverlayAllowed();
            EqualizerService.startWithBundle(context, "action_exit", bundle);
        } else {
            OverlayPermission.resetOverlayAllowed();
            AppContext.getInstance().exit();
        }
    }


    public static void register() {
        if (instance == null) {
            try {
                Application application = AppContext.getInstance().getContext();
                instance = new EqualizerReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER");
                ActivityLauncher.registerReceiver(application, instance, filter, true);
            } catch (Exception exception) {
                BuildConfig.logException("EqualizerService", exception);
                // Cleared on failure so a later register call tries again.
                instance = null;
            }
        }
    }

    public static void unregister() {
        if (instance != null) {
            try {
                AppContext.getInstance().getContext().unregisterReceiver(instance);
            } catch (Exception exception) {
                BuildConfig.logException("EqualizerService", exception);
            } finally {
                // Cleared even if unregistering throws, so the next register always creates a
                // fresh receiver.
                instance = null;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerReceiver", "onReceive:" + intent.getAction());
        }
        String packageName = intent.getStringExtra("key_package_name");
        if (packageName == null) {
            return;
        }
        if (packageName.equals(context.getPackageName())) {
            return;
        }
        if ("com.prisario.equalizer.ACTION_STOP_OTHER_EQUALIZER".equals(intent.getAction())) {
            exitPlayer(context);
        }
    }
}
