/*
 * Application class that attaches itself to AppContext when the process starts and offers static
 * switches that turn the shared equalizer state and player connection on or off. A static
 * registered flag makes registerComponents and unregisterComponents act only on a real change, so
 * repeated calls do nothing.
 */
package com.prisario.equalizer.service;

import android.app.Application;
import android.os.Process;
import android.util.Log;

import util.AppContext;
import util.BuildConfig;

import player.EqualizerState;
import player.PlayerConnection;
import player.PlayerEventHandler;

public class EqualizerApplication extends Application {

    /**
     * Process-wide; guards against connecting twice or disconnecting when not connected.
     */
    private static boolean registered;

    public static void registerComponents() {
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerApplication", "registerEqualizerComponent");
        }
        if (!registered) {
            registered = true;
            EqualizerState.setActive(true);
            PlayerConnection.connect(AppContext.getInstance().getContext().getApplicationContext());
        }
    }

    public static void unregisterComponents() {
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerApplication", "unregisterEqualizerComponent");
        }
        if (registered) {
            registered = false;
            EqualizerState.setActive(false);
            // Unregistering passes null to connect and also disables the connection, undoing what
            // registration set up.
            PlayerConnection.connect(null);
            PlayerConnection.setEnabled(false);
        }
    }

    public static void unregisterReceiver() {
        EqualizerReceiver.unregister();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without resources the process is killed outright before any component is attached.
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
            System.exit(0);
            return;
        }
        // The application is attached before the event handler is registered, so the handler is
        // added to an AppContext that already holds it.
        AppContext.getInstance().attachApplication(this);
        AppContext.getInstance().register(new PlayerEventHandler());
    }
}
