/*
 * A started foreground service that keeps the edge lighting feature running: it posts an ongoing
 * notification, forwards play state to a floating window helper, and acts on commands delivered as
 * intent actions. Static helpers build the intents that start, signal or stop it, using foreground
 * starts on Android O and later. A static running flag is set in onCreate and cleared by every
 * stop path, and sendNotification does nothing while it is false. EventBus delivery starts in
 * onCreate and ends in onDestroy, where EdgeController is released and shared components are
 * unregistered unless the equalizer service still runs.
 */
package com.prisario.equalizer.service;

import android.app.Notification;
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
import com.zenlelor.library.service.EqualizerService;
import com.lb.library.service.LifecycleService;

import util.ActivityLauncher;
import util.AdListenerRegistry;
import util.BuildConfig;
import common.DeviceUtils;
import util.ThreadPool;

import controller.EdgeController;

import event.FloatingWindowPermissionEvent;
import playback.PlayStateEvent;

import app.util.AppPreferences;

import player.RequestCodes;
import audio.LayoutState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EqualizerEdgeService extends LifecycleService {

    private BaseNotificationHelper notificationHelper;
    private FloatWindowHelper floatWindowHelper;

    /**
     * Elapsed-realtime stamp of the last posted notification, used by onStartCommand to avoid
     * reposting within one second.
     */
    private long lastNotifyTime;
    /**
     * Last known night-mode state, kept so configuration changes only repost the notification when
     * it actually flips.
     */
    private boolean nightMode;

    /**
     * Static, so other components can ask through isRunning whether an instance is alive.
     */
    private static boolean running;

    /**
     * Created lazily on first use and then reused for the service's lifetime.
     */
    private FloatWindowHelper getFloatWindowHelper() {
        if (floatWindowHelper == null) {
            floatWindowHelper = new FloatWindowHelper();
        }
        return floatWindowHelper;
    }

    private BaseNotificationHelper getNotificationHelper() {
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
        }
        return notificationHelper;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 创建一个 PendingIntent 提供外部将命令信息传入服务中
     *
     * @param context 上下文
     * @param command 命令
     * @param extras  数据
     * @return PendingIntent
     */
    public static PendingIntent createPendingIntent(Context context, String command, Bundle extras) {
        Intent intent = new Intent(context, EqualizerEdgeService.class);
        // Lets the intent reach the service even when the app is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (command != null) {
            intent.setAction(command);
        }
        // The system treats PendingIntents with the same request code and an equal intent as one,
        // ignoring extras, so each call takes a request code from RequestCodes.
        int code = RequestCodes.nextRequestCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the intent is delivered as a foreground-service start, which
            // requires the service to call startForeground, done through sendNotification.
            return PendingIntent.getForegroundService(context, code, intent, AdListenerRegistry.getPendingIntentFlags());
        }
        return PendingIntent.getService(context,
                code, intent, AdListenerRegistry.getPendingIntentFlags());
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Run one second after the enable-stop action; it deactivates the controller, then removes the
     * notification and stops the service.
     */
    private void stopEdgeLighting() {
        EdgeController.getInstance().setActive(false);
        stopEdgeForeground();
    }

    /**
     * Any exception from starting the service is logged and swallowed, so callers get no signal of
     * failure.
     */
    public static void sendCommand(Context context, String action, Bundle extras) {
        try {
            Intent intent = new Intent(context, EqualizerEdgeService.class);
            if (action != null) {
                intent.setAction(action);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception exception) {
            BuildConfig.logException("EqualizerEdgeService", exception);
        }
    }

    public static void stopWithCommand(Context context, String action, Bundle extras) {
        try {
            Intent intent = new Intent(context, EqualizerEdgeService.class);
            if (action != null) {
                intent.setAction(action);
                // This turns the stored allowed-apps flag off, pushes it to EdgeController, and
                // deactivates it before the stop.
                if ("action_edge_disable".equals(action)) {
                    AppPreferences.getInstance().setAllowedApps(false);
                    EdgeController.getInstance().setEnabled(false);
                    EdgeController.getInstance().setActive(false);
                }

            }
            context.stopService(intent);
            // The flag is cleared right away rather than waiting for onDestroy, so isRunning turns
            // false as soon as the stop is requested.
            running = false;
        } catch (Exception exception) {
            BuildConfig.logException("EqualizerEdgeService", exception);
        }
    }

    protected void stopEdgeForeground() {
        // Passing true also removes the foreground notification.
        stopForeground(true);
        running = false;
        stopSelf();
    }

    public void sendNotification() {
        if (!isRunning()) {
            return;
        }
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerEdgeService", "sendNotification");
        }
        Notification notification = getNotificationHelper().getEdgeLightingNotification(getApplicationContext());
        // Every call uses the same notification id 25327, so a repost replaces the existing
        // notification instead of adding one.
        ActivityLauncher.startForegroundNotification(this, 25327, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        lastNotifyTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getFloatWindowHelper().onConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean notifyNightMode = false;
        // On devices without night-mode support notifyNightMode stays false and the notification
        // is never reposted here.
        if (DeviceUtils.isNightModeSupported()) {
            boolean nightMode = LayoutState.getInstance().getUiModeType(newConfig.uiMode) == Configuration.UI_MODE_NIGHT_YES;
            notifyNightMode = this.nightMode != nightMode;
            this.nightMode = nightMode;
        }
        if (notifyNightMode) {
            sendNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConfig.DEBUG) {
            Log.e("EqualizerEdgeService", "onCreate");
        }
        // Set before sendNotification below, which returns early while running is false.
        running = true;
        getFloatWindowHelper().resetApplicationIfLanguageChanged(getApplication());
        EventBus.getDefault().register(this);
        nightMode = LayoutState.getInstance().isNightMode(this);
        if (DeviceUtils.areNotificationsEnabled()) {
            sendNotification();
        }
    }

    @Override
    public void onDestroy() {

        if (BuildConfig.DEBUG) {
            Log.e("EqualizerEdgeService", "onDestroy");
        }

        running = false;
        EdgeController.getInstance().release();
        EventBus.getDefault().unregister(this);
        // Shared components are left in place while the equalizer service still runs, since it
        // depends on them too.
        if (!EqualizerService.isRunning()) {
            EqualizerApplication.unregisterComponents();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatingWindowPermissionChanged(FloatingWindowPermissionEvent event) {
        // Losing the overlay permission disables the feature and stops this service.
        if (!event.isGranted()) {
            stopWithCommand(getApplicationContext(), "action_edge_disable", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateChanged(PlayStateEvent event) {
        getFloatWindowHelper().playing(event.isPlaying());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (BuildConfig.DEBUG) {
            BuildConfig.logDebug("EqualizerEdgeService", "EqualizerEdgeService ：action：" + action);
        }

        // A start with no action while the controller is inactive, such as a sticky restart with a
        // null intent, ends here without posting anything.
        if (action == null && !EdgeController.getInstance().isActive()) {
            return START_NOT_STICKY;
        } else if (intent != null && intent.getAction() != null) {
            if ("action_edge_update_notification".equals(action)) {
                sendNotification();
            } else if ("action_edge_enable_stop".equals(action)) {
                if (DeviceUtils.areNotificationsEnabled()) {
                    // The notification is posted first so the foreground start is satisfied before
                    // the delayed stop one second later.
                    sendNotification();
                }
                ThreadPool.getInstance().postDelayed(this::stopEdgeLighting, 1000L);
                return START_NOT_STICKY;
            } else if ("action_edge_enable".equals(action)) {
                // Toggles the stored flag: the notification's toggle button sends this action.
                boolean newEnabled = !AppPreferences.getInstance().isAllowedApps();
                AppPreferences.getInstance().setAllowedApps(newEnabled);
                EdgeController.getInstance().setEnabled(newEnabled);
                EdgeController.getInstance().start();
            }
        }
        // Reposts only when more than 1000 ms have passed: a notice at 5000 ms blocks a repost at
        // 5600 ms but allows one at 6200 ms.
        if (DeviceUtils.areNotificationsEnabled() && SystemClock.elapsedRealtime() - lastNotifyTime > 1000L) {
            sendNotification();
        }
        // Sticky, so the system recreates the service after it is killed, redelivering a null
        // intent.
        return START_STICKY;
    }

}
