/*
 * Builds the PendingIntent objects that notification buttons fire, and holds the channel
 * identifiers that notification builders share. Each helper passes a fixed action string and null
 * to the createPendingIntent factory of EqualizerService, or of EqualizerEdgeService for the two
 * edge-lighting controls, so a tap goes to that service with the action. Subclasses build the two
 * notifications and attach these intents to their layouts. The public static helpers can also be
 * called without an instance, while the protected ones serve only subclass layouts.
 */
package com.zenlelor.library.model.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.zenlelor.library.service.EqualizerService;
import com.prisario.equalizer.service.EqualizerEdgeService;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * A subclass must build both the main equalizer notification and the edge-lighting notification.
 * The action strings stay in the helpers below so that every layout sends the same actions.
 */
public abstract class BaseNotificationHelper {
    /**
     * On Android 8.0 and later a notification must name a channel that exists, so a subclass
     * creates the channel under this ID before it posts; the name is the label users see in system
     * settings.
     */
    protected static final String CHANNEL_ID = "audio.equalizer.volume.booster_EffectChannel";
    protected static final String CHANNEL_NAME = "Effect channel";
    /**
     * A second channel for the edge-lighting notification, so users can change its settings apart
     * from the effect channel.
     */
    protected static final String EDGE_CHANNEL_ID = "audio.equalizer.volume.booster_EdgeChannel";
    protected static final String EDGE_CHANNEL_NAME = "Edge channel";


    public abstract Notification getEdgeLightingNotification(Context context);

    /**
     * Returns the main ongoing notification; the Context is needed to inflate layouts, resolve
     * strings and create the pending intents.
     */
    public abstract Notification getNotification(Context context);

    /**
     * Each helper here passes null as the third argument, so the resulting intents differ only by
     * their action string and target service.
     */
    public static PendingIntent getAudioNextIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_AUDIO_NEXT", null);
    }

    public static PendingIntent getAudioPlayOrPauseIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_AUDIO_PLAY_OR_PAUSE", null);
    }

    public static PendingIntent getAudioPreviousIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_AUDIO_PREVIOUS", null);
    }

    public static PendingIntent getToggleIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "action_equalizer_enable", null);
    }

    /**
     * The fixed volume steps each get their own action; the subclass layouts use different subsets
     * of them (60, 125 and max in the classic layout, every step in the volume layout).
     */
    public static PendingIntent getVolume100Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_100", null);
    }

    public static PendingIntent getVolume125Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_125", null);
    }

    public static PendingIntent getVolume150Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_150", null);
    }

    public static PendingIntent getVolume160Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_160", null);
    }

    public static PendingIntent getVolume175Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_175", null);
    }

    public static PendingIntent getVolume30Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_30", null);
    }

    public static PendingIntent getVolume60Intent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_60", null);
    }

    /**
     * The max-volume button has two targets: while the preference reports a first click on max
     * volume, the pending intent built by AppUtils is returned instead of the
     * ACTION_CHANGE_VOLUME_MAX service intent.
     */
    public static PendingIntent getVolumeMaxIntent(Context context) {
        // The preference is read each time this runs, so only a notification built after the
        // preference changes gets the other target.
        if (AppPreferences.getInstance().isFirstClickMaxVolume()) {
            return AppUtils.createMaxVolumeBoosterPendingIntent(context);
        } else {
            return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_MAX", null);
        }
    }

    public static PendingIntent getVolumeMuteIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VOLUME_MUTE", null);
    }

    /**
     * The protected helpers from here on serve subclass layouts only: bass and virtualizer steps,
     * effect stepping, the stop action and the two edge controls.
     */
    protected PendingIntent getBassAdditionIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_BASS_ADDITION", null);
    }

    protected PendingIntent getBassSubtractionIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_BASS_SUBTRACTION", null);
    }

    /**
     * The edge stop and edge toggle go to EqualizerEdgeService rather than EqualizerService,
     * unlike every other helper here.
     */
    protected PendingIntent getEdgeStopIntent(Context context) {
        return EqualizerEdgeService.createPendingIntent(context, "action_edge_enable_stop", null);
    }

    protected PendingIntent getEdgeToggleIntent(Context context) {
        return EqualizerEdgeService.createPendingIntent(context, "action_edge_enable", null);
    }

    protected PendingIntent getEffectNextIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_EFFECT_NEXT", null);
    }

    protected PendingIntent getEffectPreviousIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_EFFECT_PREVIOUS", null);
    }

    /**
     * Used for the close button of every main layout in the subclass, so each layout variant sends
     * the same stop action.
     */
    protected PendingIntent getStopIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "action_stop_service", null);
    }

    protected PendingIntent getVirtualAdditionIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VIRTUAL_ADDITION", null);
    }

    protected PendingIntent getVirtualSubtractionIntent(Context context) {
        return EqualizerService.createPendingIntent(context, "ACTION_CHANGE_VIRTUAL_SUBTRACTION", null);
    }
}
