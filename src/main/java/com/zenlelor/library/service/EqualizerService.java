/*
 * Runs the equalizer as a started, unbound foreground service that keeps a media-playback
 * notification up and turns intent actions into player changes. Static helpers build start intents
 * and PendingIntents that target the service, using foreground starts from API 26. onCreate marks
 * the service running, posts the notification, loads the player and registers the event bus,
 * receivers and lifecycle; onDestroy clears the flag and unregisters or stops most of these.
 * onStartCommand dispatches on the action to toggle the equalizer, switch effects, step bass or
 * virtualizer, control playback, apply volume presets or stop, and unless it returned early it
 * refreshes the notification at most once per second. The static running flag gates every
 * notification post, since all posts go through sendNotification.
 */
package com.zenlelor.library.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.zenlelor.library.model.notification.BaseNotificationHelper;
import com.zenlelor.library.model.notification.FloatWindowHelper;
import com.zenlelor.library.model.notification.NotificationHelper;
import com.prisario.equalizer.entity.Effect;
import com.prisario.equalizer.service.EqualizerApplication;
import com.prisario.equalizer.service.EqualizerEdgeService;
import com.prisario.equalizer.service.EqualizerReceiver;
import com.prisario.equalizer.service.TrackInfoReceiver;
import com.lb.library.service.LifecycleService;

import preset.EqualizerPresets;

import util.ActivityLauncher;
import util.AdListenerRegistry;
import util.AppContext;
import util.BuildConfig;
import common.DeviceUtils;
import util.ThreadPool;

import playback.PlayStateEvent;

import app.util.AppPreferences;

import player.EqualizerPlayer;
import player.PlayerLifecycle;
import app.player.PlayerSettings;
import player.RequestCodes;
import app.player.MusicController;
import audio.LayoutState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EqualizerService extends LifecycleService {
    /**
     * Static, so it can be read through isRunning without an instance; set true in onCreate and
     * false in onDestroy and stopSelfAndForeground.
     */
    private static boolean running;
    /**
     * Integer extra from the last action intent; -1 means none was sent, which matches both the
     * default read in onStartCommand and the value startWithIntData leaves out.
     */
    private int intData = -1;
    /**
     * elapsedRealtime of the last notification post, used to throttle refreshes in onStartCommand
     * to one per 1000 ms.
     */
    private long lastNotificationTime;
    /**
     * Last night-mode state seen, seeded in onCreate and updated in onConfigurationChanged.
     */
    private boolean nightMode;
    private FloatWindowHelper floatWindowHelper;
    private BaseNotificationHelper notificationHelper;
    private TrackInfoReceiver trackInfoReceiver;

    /**
     * Created lazily; onCreate calls this first, so code that reads the field directly afterwards
     * finds it non-null.
     */
    private FloatWindowHelper getFloatWindowHelper() {
        if (floatWindowHelper == null) {
            floatWindowHelper = new FloatWindowHelper();
        }
        return floatWindowHelper;
    }

    /**
     * Lazy single instance reused by every sendNotification call.
     */
    private BaseNotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }

    /**
     * A fresh request code per call keeps PendingIntents that differ only in extras from
     * collapsing into one. From API 26 the service is started as a foreground service, so it
     * must reach startForeground through sendNotification.
     */
    public static PendingIntent createPendingIntent(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(context, EqualizerService.class);
        // setFlags replaces all intent flags, so FLAG_INCLUDE_STOPPED_PACKAGES is the only one
        // set.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (action != null) {
            intent.setAction(action);
        }
        int requestCode = RequestCodes.nextRequestCode();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, requestCode, intent, AdListenerRegistry.getPendingIntentFlags())
                : PendingIntent.getService(context, requestCode, intent, AdListenerRegistry.getPendingIntentFlags());
    }

    /**
     * Same as createPendingIntent except that the caller supplies the PendingIntent flags instead
     * of AdListenerRegistry.getPendingIntentFlags().
     */
    public static PendingIntent createPendingIntentWithFlags(
            Context context, String action, Bundle bundle, int flags) {
        Intent intent = new Intent(context, EqualizerService.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (action != null) {
            intent.setAction(action);
        }
        int requestCode = RequestCodes.nextRequestCode();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, requestCode, intent, flags)
                : PendingIntent.getService(context, requestCode, intent, flags);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Forces the equalizer on only when player auto-start is off; with auto-start on, the runnable
     * runs even if the player is still disabled. The runnable always runs synchronously on the
     * caller's thread.
     */
    private void runWhenPlayable(Runnable runnable) {
        if (!PlayerSettings.isPlayerAutoStart()
                && !EqualizerPlayer.getInstance().isEnabled()) {
            EqualizerPlayer.getInstance().setEnabled(true, true);
        }
        runnable.run();
    }

    /**
     * Unlike runWhenPlayable, this enables the player first whatever the auto-start setting, then
     * runs the change synchronously.
     */
    private void runWhenEnabled(Runnable runnable) {
        if (!EqualizerPlayer.getInstance().isEnabled()) {
            EqualizerPlayer.getInstance().setEnabled(true, true);
        }
        runnable.run();
    }

    /**
     * Applies a preset as booster (entry 1) and volume (entry 0). The full apply is posted 100 ms
     * later, so it runs after both setters have returned.
     */
    private void applyVolumePreset(int presetIndex, int[][] presetTable) {
        // Entries 0 and 1 of the returned array are read below, so the chosen row must hold at
        // least two values.
        float[] volumePreset = EqualizerPresets.getPresetValues(presetIndex, presetTable);
        EqualizerPlayer.getInstance().setCurrentEffectId(EqualizerPlayer.getInstance().getCurrentEffectId());
        EqualizerPlayer.getInstance().setBooster(volumePreset[1], true, false, 9);
        EqualizerPlayer.getInstance().setVolume(volumePreset[0], 9);
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EqualizerPlayer.getInstance().notifyStateChanged(false, false, false);
            }
        }, 100L);
    }

    /**
     * Any exception from starting the service, such as a background-start restriction, is logged
     * and swallowed, so the caller gets no failure signal. Passing -1 adds no extra.
     */
    public static void startWithIntData(Context context, String action, int intData) {
        try {
            Intent intent = new Intent(context, EqualizerService.class);
            if (action != null) {
                intent.setAction(action);
            }
            if (intData != -1) {
                intent.putExtra("KEY_INTENT_DATA_INTEGER", intData);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            BuildConfig.logException("EqualizerService", e);
        }
    }

    /**
     * Same start path as startWithIntData but carries a whole Bundle; a null action or bundle is
     * simply left off the intent.
     */
    public static void startWithBundle(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent(context, EqualizerService.class);
            if (action != null) {
                intent.setAction(action);
            }
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            BuildConfig.logException("EqualizerService", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * running is cleared before stopSelf so that a sendNotification arriving before onDestroy
     * returns early instead of calling startForeground again; stopForeground(true) also removes
     * the notification.
     */
    protected void stopSelfAndForeground() {
        stopForeground(true);
        running = false;
        stopSelf();
    }

    /**
     * Does nothing while running is false, so it only works after onCreate sets the flag. The
     * notification is built fresh on each call, and lastNotificationTime is updated only after a
     * post.
     */
    public void sendNotification() {
        if (!isRunning()) {
            return;
        }
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerService", "sendNotification");
        }
        ActivityLauncher.startForegroundNotification(this, 30000, getNotificationHelper().getNotification(getApplicationContext()), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        lastNotificationTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The notification is rebuilt when the new configuration is in night mode, and when it
        // leaves night mode.
        boolean nightMode = LayoutState.getInstance().isNightMode(newConfig.uiMode);
        // Example: going from day to day skips the rebuild and leaves this.nightMode false, while
        // going from night to night rebuilds every time.
        if (nightMode || this.nightMode) {
            this.nightMode = nightMode;
            sendNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerService", "onCreate");
        }
        // Must come before the sendNotification call below, which returns early while running is
        // false.
        running = true;
        getFloatWindowHelper().resetApplicationIfLanguageChanged(getApplication());
        // Skipped when notifications are disabled; the same check guards the throttled refreshes
        // in onStartCommand.
        if (DeviceUtils.areNotificationsEnabled()) {
            sendNotification();
        }
        EqualizerPlayer.getInstance().load();
        // Registers this object for its @Subscribe methods such as onPlayStateChanged; it is
        // matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        EqualizerApplication.registerComponents();
        PlayerLifecycle.getInstance().start();
        PlayerLifecycle.getInstance().resume();
        EqualizerReceiver.register();
        LayoutState.getInstance().register(this);
        // Seeds the stored night-mode state so the first onConfigurationChanged can tell whether
        // night mode was left.
        nightMode = LayoutState.getInstance().isNightMode(this);
        trackInfoReceiver = new TrackInfoReceiver();
        trackInfoReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerService", "onDestroy");
        }
        running = false;
        // trackInfoReceiver is assigned in onCreate, so this relies on onCreate having completed.
        trackInfoReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        // Components stay registered when the allowed-apps preference is on; the receiver and
        // player lifecycle are torn down either way.
        if (!AppPreferences.getInstance().isAllowedApps()) {
            EqualizerApplication.unregisterComponents();
        }
        EqualizerApplication.unregisterReceiver();
        // Clears the registration made with this service in onCreate.
        LayoutState.getInstance().register(null);
        PlayerLifecycle.getInstance().stop();
        PlayerLifecycle.getInstance().pause();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread by EventBus; the float window is skipped while
     * EqualizerEdgeService reports running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        if (!EqualizerEdgeService.isRunning() && floatWindowHelper != null) {
            floatWindowHelper.playing(event.isPlaying());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts a sticky service.
        String action = intent != null ? intent.getAction() : null;
        if (BuildConfig.DEBUG) {
            BuildConfig.logDebug("EqualizerService", "onStartCommand ：action：" + action);
        }
        // Without an action and with no active session, the service returns START_NOT_STICKY so it
        // is not restarted.
        if (action == null && !EqualizerPlayer.hasActiveSession()) {
            return START_NOT_STICKY;
        }
        // A null intent is a sticky restart. The notification is refreshed at most once per 1000
        // ms, and START_STICKY is returned.
        if (intent == null || intent.getAction() == null) {
            if (DeviceUtils.areNotificationsEnabled() && SystemClock.elapsedRealtime() - lastNotificationTime > 1000L) {
                sendNotification();
            }
            return START_STICKY;
        }
        // Read only after the action is known to be non-null; a missing extra gives -1.
        intData = intent.getIntExtra("KEY_INTENT_DATA_INTEGER", -1);
        if ("action_update_notification".equals(action)) {
            sendNotification();
        } else if ("action_equalizer_enable".equals(action)) {
            // Toggle: the new state is the inverse of the current one.
            boolean enabled = !EqualizerPlayer.getInstance().isEnabled();
            EqualizerPlayer.getInstance().setEnabled(enabled, true);
        } else if ("action_change_effect".equals(action)) {
            runWhenEnabled(new Runnable() {
                public void run() {
                    // The effect is read from the intent extras when the runnable runs; a missing
                    // extra leaves the current effect unchanged.
                    Effect effect = intent.getParcelableExtra("extra_data");
                    if (effect != null) {
                        EqualizerPlayer.getInstance().selectEffect(effect);
                    }
                }
            });
        } else if ("ACTION_CHANGE_EFFECT_PREVIOUS".equals(action)) {
            runWhenEnabled(new Runnable() {
                public void run() {
                    // true selects the previous effect and false the next, matching the two
                    // actions.
                    EqualizerPlayer.getInstance().switchEffect(true);
                }
            });
        } else if ("ACTION_CHANGE_EFFECT_NEXT".equals(action)) {
            runWhenEnabled(new Runnable() {
                public void run() {
                    EqualizerPlayer.getInstance().switchEffect(false);
                }
            });
        } else if ("ACTION_CHANGE_BASS_ADDITION".equals(action)) {
            runWhenPlayable(new Runnable() {
                public void run() {
                    // Steps by 0.01 and clamps to 1.0; for example 0.995 + 0.01 = 1.005 becomes
                    // 1.0.
                    float bass = Math.min(1.0f, EqualizerPlayer.getInstance().getBassBoost() + 0.01f);
                    EqualizerPlayer.getInstance().setBassBoost(bass, true);
                }
            });
        } else if ("ACTION_CHANGE_BASS_SUBTRACTION".equals(action)) {
            runWhenPlayable(new Runnable() {
                public void run() {
                    // Clamped at 0.0; for example 0.004 - 0.01 = -0.006 becomes 0.0.
                    float bass = Math.max(0.0f, EqualizerPlayer.getInstance().getBassBoost() - 0.01f);
                    EqualizerPlayer.getInstance().setBassBoost(bass, true);
                }
            });
        } else if ("ACTION_CHANGE_VIRTUAL_ADDITION".equals(action)) {
            runWhenPlayable(new Runnable() {
                public void run() {
                    // Same 0.01 step and [0, 1] clamp as the bass boost.
                    float virtual = Math.min(1.0f, EqualizerPlayer.getInstance().getVirtualizer() + 0.01f);
                    EqualizerPlayer.getInstance().setVirtualizer(virtual, true);
                }
            });
        } else if ("ACTION_CHANGE_VIRTUAL_SUBTRACTION".equals(action)) {
            runWhenPlayable(new Runnable() {
                public void run() {
                    float virtual = Math.max(0.0f, EqualizerPlayer.getInstance().getVirtualizer() - 0.01f);
                    EqualizerPlayer.getInstance().setVirtualizer(virtual, true);
                }
            });
        } else if ("ACTION_CHANGE_AUDIO_PREVIOUS".equals(action)) {
            // Playback commands go through MusicController and leave the equalizer state alone.
            MusicController.previous(getApplicationContext());
        } else if ("ACTION_CHANGE_AUDIO_NEXT".equals(action)) {
            MusicController.next(getApplicationContext());
        } else if ("ACTION_CHANGE_AUDIO_PLAY_OR_PAUSE".equals(action)) {
            MusicController.togglePlayPause(getApplicationContext());
        } else if ("ACTION_CHANGE_VOLUME_MUTE".equals(action)) {
            // Volume actions return early, so they skip the throttled notification refresh at the
            // end of this method.
            applyVolumePreset(0, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_30".equals(action)) {
            applyVolumePreset(1, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_60".equals(action)) {
            applyVolumePreset(2, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_100".equals(action)) {
            applyVolumePreset(3, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_125".equals(action)) {
            applyVolumePreset(4, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_150".equals(action)) {
            applyVolumePreset(5, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_160".equals(action)) {
            // Unlike the other volume actions, this one reads entry 4 of volumePresetsAlt rather
            // than volumePresets.
            applyVolumePreset(4, EqualizerPresets.volumePresetsAlt);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_175".equals(action)) {
            applyVolumePreset(6, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("ACTION_CHANGE_VOLUME_MAX".equals(action)) {
            applyVolumePreset(7, EqualizerPresets.volumePresets);
            return START_STICKY;
        } else if ("action_stop_service".equals(action) || "action_exit".equals(action)) {
            // The player is released and the app exited before the service stops itself;
            // START_NOT_STICKY keeps the system from restarting it.
            EqualizerPlayer.getInstance().release();
            AppContext.getInstance().exit();
            stopSelfAndForeground();
            return START_NOT_STICKY;
        } else if ("action_finish_service_only".equals(action)) {
            // Stops only the service, leaving the player and application running.
            stopSelfAndForeground();
            return START_NOT_STICKY;
        }
        // Reached by every action that did not return above, including unknown ones. Example: a
        // post at 5000 ms and a command at 5600 ms gives 600, which is not over 1000, so no
        // refresh happens.
        if (DeviceUtils.areNotificationsEnabled() && SystemClock.elapsedRealtime() - lastNotificationTime > 1000L) {
            sendNotification();
        }
        return START_STICKY;
    }
}
