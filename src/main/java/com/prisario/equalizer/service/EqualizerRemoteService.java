/*
 * Watches active media sessions through MediaSessionManager and follows the first controller in
 * the list, pushing its title, artist and playing state into EqualizerPlayer and EqualizerState.
 * registerSessionListener fetches the sessions, binds that controller and re-adds the
 * session-change listener; it runs on every start command and whenever the followed session is
 * destroyed. When the session count falls to zero a delayed check looks for revoked listener
 * access and, if it is gone, clears all bindings. updateActiveController and clearAllMediaSessions
 * are synchronized on the service, since session callbacks and start commands both change the
 * bound controller.
 */
package com.prisario.equalizer.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.IBinder;

import com.zenlelor.library.activity.base.MyApplication;

import util.BuildConfig;
import app.util.ListUtils;
import util.ThreadPool;

import java.util.List;

import app.model.MusicInfo;

import app.util.AppUtils;

import player.EqualizerPlayer;
import player.EqualizerState;

public class EqualizerRemoteService extends Service implements MediaSessionManager.OnActiveSessionsChangedListener {
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private static boolean running;
    // 上一次的播放器数量
    private static int lastControllersCount = 0;

    private MediaSessionManager sessionManager;
    private ComponentName componentName;
    /**
     * The one controller currently followed, or null; it shares a single callback object that is
     * reused across controllers.
     */
    private MediaController controller;
    private ControllerCallback controllerCallback;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 专门处理权限被系统清除的情况
     */
    private void onNotificationAccessLost() {
        BuildConfig.logDebug("EqualizerRemoteService", "Notification Access 断开连接 (用户可能在设置中手动关闭了权限)");

        // 1. 重置标志位
        MyApplication.notificationAccessEnabled = false;

        // 2. 清理所有播放器监听
        clearAllMediaSessions();
        EqualizerState.setActive(false);

    }

    /**
     * Run 600 ms after the session count drops to zero, to tell a revoked listener access apart
     * from players simply closing.
     */
    private void checkNotificationAccess() {
        if (!AppUtils.isNotificationListenerEnabled(this)) {
            // Runs only while access is marked enabled, so a loss is handled once until the next
            // successful registration.
            if (MyApplication.notificationAccessEnabled) {
                onNotificationAccessLost();
            }
        }
    }

    // 更新歌曲元数据信息
    private void updateMetadata(MediaMetadata metadata) {
        // Null metadata changes nothing, so the previous track info stays; the album is always
        // cleared.
        if (metadata != null) {
            MusicInfo mediaInfo = new MusicInfo();
            mediaInfo.setState(1);
            mediaInfo.setTitle(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            mediaInfo.setArtist(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            mediaInfo.setAlbum(null);
            EqualizerPlayer.getInstance().updateMediaInfo(mediaInfo);
        }
    }

    // 更新播放器信息
    private void updatePlaybackState(PlaybackState playbackState) {
        if (playbackState != null) {
            int state = playbackState.getState();
            // Fast forward and rewind count as playing, while paused, stopped, buffering and other
            // states count as not playing.
            boolean playing = state == PlaybackState.STATE_PLAYING ||
                    state == PlaybackState.STATE_FAST_FORWARDING ||
                    state == PlaybackState.STATE_REWINDING;
            // STATE_NONE is skipped so a controller that reports no state does not mark playback
            // as stopped.
            if (state != PlaybackState.STATE_NONE) {
                EqualizerState.setPlaying(playing);
            }
        }
    }

    private class ControllerCallback extends MediaController.Callback {
        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            updateMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            updatePlaybackState(state);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            // When the followed session ends, the list is fetched again so the next available
            // session is followed.
            registerSessionListener();
        }
    }

    // 更新播放器，先解绑再绑定
    private synchronized void updateActiveController(List<MediaController> mediaControllers) {
        // Records the count before branching; with zero sessions the controller is unbound and
        // playing set false only if one was bound.
        lastControllersCount = ListUtils.size(mediaControllers);
        if (lastControllersCount == 0) {
            if (controller != null) {
                controller.unregisterCallback(controllerCallback);
                controller = null;
                EqualizerState.setPlaying(false);
            }
            return;
        }

        MediaController next = mediaControllers.get(0); // 仅取第一个

        if (controller != null) {
            // Unbinding first keeps the one shared callback from being attached to two
            // controllers, including when next is the same controller.
            controller.unregisterCallback(controllerCallback);
            BuildConfig.logInfo("EqualizerRemoteService", "解除旧播放器监听: " + controller.getPackageName());
        }

        controller = next;
        if (controllerCallback == null) {
            controllerCallback = new ControllerCallback();
        }
        controller.registerCallback(controllerCallback);
        // Reads the current metadata and state right away instead of waiting for the next change
        // callback.
        updateMetadata(controller.getMetadata());
        updatePlaybackState(controller.getPlaybackState());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BuildConfig.logDebug("EqualizerRemoteService", "onCreate");
        running = true;
        sessionManager = (MediaSessionManager) getSystemService(Service.MEDIA_SESSION_SERVICE);
        // Identifies this service to getActiveSessions and addOnActiveSessionsChangedListener.
        componentName = new ComponentName(this, getClass());
    }

    @Override
    public void onDestroy() {
        BuildConfig.logInfo("EqualizerRemoteService", "onDestroy ... ");
        running = false;
        clearAllMediaSessions();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BuildConfig.logDebug("EqualizerRemoteService", "onStartCommand");
        // Each start command rebinds, so repeated starts refresh the followed session.
        registerSessionListener();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each step swallows its own exceptions so cleanup finishes; the callback object is kept for
     * later reuse.
     */
    public synchronized void clearAllMediaSessions() {
        BuildConfig.logInfo("EqualizerRemoteService", "执行 clearAllMediaSessions：清理系统会话链接");
        // 1. 注销系统级监听
        try {
            if (sessionManager != null) {
                sessionManager.removeOnActiveSessionsChangedListener(this);
            }
        } catch (Exception ignored) {
        }

        // 2. 注销当前播放器的监听并置空
        if (controller != null) {
            try {
                controller.unregisterCallback(controllerCallback);
            } catch (Exception ignored) {
            }
            controller = null;
        }
        lastControllersCount = 0;
    }


    // 通过sessionManager获取到当前的媒体会话队列，选择其中第一个媒体会话
    protected void registerSessionListener() {
        // Does nothing before onCreate has set the manager and component.
        if (sessionManager != null && componentName != null) {
            try {
                List<MediaController> controllers = sessionManager.getActiveSessions(componentName);
                updateActiveController(controllers);

				// 2. 重新注册系统监听器
                sessionManager.removeOnActiveSessionsChangedListener(this);
                sessionManager.addOnActiveSessionsChangedListener(this, componentName);

                // Reaching this point means getActiveSessions succeeded, so access is marked
                // enabled and the equalizer made active.
                MyApplication.notificationAccessEnabled = true;
                EqualizerState.setActive(true);
            } catch (SecurityException e) {
                BuildConfig.logDebug("EqualizerRemoteService", "注册媒体监听失败，缺少权限: " + e.getMessage());

                MyApplication.notificationAccessEnabled = false;
                EqualizerState.setActive(false);
                lastControllersCount = 0;
            }
        }
    }

    // 监听系统的播放器列表
    @Override
    public void onActiveSessionsChanged(List<MediaController> mediaControllers) {
        int newControllersCount = ListUtils.size(mediaControllers);

        BuildConfig.logInfo("EqualizerRemoteService", "系统的媒体会话队列发生改变，当前数量: " + newControllersCount +
                " mLastControllersCount: " + lastControllersCount);

        // 新数量为 0 且与上次数量不同，且之前已连接过媒体会话时，延迟检查通知使用权
        if (newControllersCount == 0 && newControllersCount != lastControllersCount && MyApplication.notificationAccessEnabled) {
            // For example, a drop from 1 session to 0 with access marked enabled schedules the
            // check, while 0 to 0 schedules nothing.
            ThreadPool.getInstance().postDelayed(this::checkNotificationAccess, 600);
        }

        // 记录本次数量
        updateActiveController(mediaControllers);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Task removal is handed to the player, which decides what to stop.
        EqualizerPlayer.getInstance().handleTaskRemoved();
    }
}
