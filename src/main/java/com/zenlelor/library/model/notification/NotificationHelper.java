/*
 * Builds the main equalizer notification and the edge-lighting notification as custom RemoteViews
 * layouts. getNotification reads the effect, bass, virtualizer, volume and boost from
 * EqualizerPlayer and colors from the current theme. The notify-style preference then chooses one
 * of three layout pairs (effect, volume or classic), each a collapsed and an expanded view, and
 * fills it with that state and the button intents from the base class. Each layout builder chooses
 * a dark or light layout, clears the root background in transparent mode and sets RTL or LTR
 * direction before it wires its buttons. Both public methods create their channel on Android 8.0+
 * through a cached NotificationManager before setting common builder flags.
 */
package com.zenlelor.library.model.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zenlelor.library.model.color.BaseColorTheme;

import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.MediaIds;
import app.ids.StringResources;
import app.theme.ThemeManager;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.MathUtil;

import preset.EqualizerPresets;

import util.ActivityLauncher;
import common.DeviceUtils;

import player.EqualizerPlayer;
import player.EqualizerState;
import audio.LayoutState;

import compat.NotificationChannelFactory;

@Keep
public class NotificationHelper extends BaseNotificationHelper {
    /**
     * Fetched on the first call that runs on Android 8.0+ and reused after that by both public
     * methods; on older versions it stays null, because only the channel code uses it.
     */
    private NotificationManager mNotificationManager;

    /**
     * Builds the expanded classic layout: effect title, percent, previous, play/pause, next and
     * close media buttons, and three volume buttons (60, 125, max). barImageColor needs at least
     * two entries: entry 1 marks the selected button and entry 0 the others. A currentVolumeLevel
     * of 0, 1 or 2 selects 60, 125 or max.
     */
    private RemoteViews createClassicLargeContentView(
            Context context,
            String percent,
            String title,
            boolean playing,
            int[] barImageColor,
            int currentVolumeLevel,
            int textColor) {
        RemoteViews bigContentViews;
        // isDark is read once and used for the layout choice, the play/pause icon and the arrow
        // icons in the direction branch, so all of them follow one theme.
        boolean isDark = LayoutState.getInstance().isDarkTheme();
        if (isDark) {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyClassicLargeDark);
            // Opaque white text on the dark layout.
            bigContentViews.setTextColor(IdResources.audioTitle, Color.WHITE);
            bigContentViews.setTextColor(IdResources.volumePercent, Color.WHITE);
            // The play/pause icon shows the playing flag passed in; the button fires the same
            // play-or-pause action in either state.
            bigContentViews.setImageViewResource(
                    IdResources.audioPlayPause,
                    playing ? MediaIds.playingDark : MediaIds.pausedDark);
        } else {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyClassicLargeLight);
            bigContentViews.setTextColor(IdResources.audioTitle, Color.BLACK);
            bigContentViews.setTextColor(IdResources.volumePercent, Color.BLACK);
            bigContentViews.setImageViewResource(
                    IdResources.audioPlayPause,
                    playing ? MediaIds.playingLight : MediaIds.pausedLight);
        }
        bigContentViews.setTextViewText(IdResources.audioTitle, title);
        // Color 0 is fully transparent in ARGB, so the system notification background shows
        // through the layout root.
        if (DeviceUtils.isTransparentMode()) {
            bigContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        // In RTL the row is mirrored, so the previous button sits on the right; swapping the icons
        // keeps the arrows pointing the reading way, while each button keeps its action
        // (audioPrevious still fires getAudioPreviousIntent).
        if (ActivityLauncher.isRtl(context)) {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
            bigContentViews.setImageViewResource(IdResources.audioPrevious, isDark ? MediaIds.nextDark : MediaIds.nextLight);
            bigContentViews.setImageViewResource(IdResources.audioNext, isDark ? MediaIds.previousDark : MediaIds.previousLight);
        } else {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
            bigContentViews.setImageViewResource(IdResources.audioPrevious, isDark ? MediaIds.previousDark : MediaIds.previousLight);
            bigContentViews.setImageViewResource(IdResources.audioNext, isDark ? MediaIds.nextDark : MediaIds.nextLight);
        }
        bigContentViews.setOnClickPendingIntent(IdResources.audioPrevious, getAudioPreviousIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.audioNext, getAudioNextIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.audioPlayPause, getAudioPlayOrPauseIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.audioClose, getStopIntent(context));

        bigContentViews.setOnClickPendingIntent(IdResources.classicVolume60, getVolume60Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.classicVolume125, getVolume125Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.classicVolumeMax, getVolumeMaxIntent(context));
        // Example: with currentVolumeLevel 1, only the 125 image gets barImageColor[1], and the 60
        // and max images get barImageColor[0]. A level outside 0 to 2 leaves all three on entry 0.
        bigContentViews.setImageViewResource(IdResources.classicVolume60Image, barImageColor[currentVolumeLevel == 0 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.classicVolume125Image, barImageColor[currentVolumeLevel == 1 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.classicVolumeMaxImage, barImageColor[currentVolumeLevel == 2 ? 1 : 0]);
        bigContentViews.setTextColor(IdResources.classicVolume60Text, textColor);
        bigContentViews.setTextColor(IdResources.classicVolume125Text, textColor);
        bigContentViews.setTextColor(IdResources.classicVolumeMaxText, textColor);
        // percent arrives as bare digits from getNotification, so "150" is shown as "150%".
        bigContentViews.setTextViewText(IdResources.volumePercent, percent + "%");
        // The max button label is set from the string resource at build time, after the shared
        // text color above.
        bigContentViews.setTextViewText(IdResources.classicVolumeMaxText, context.getString(StringResources.volumeMax));
        return bigContentViews;
    }

    /**
     * Builds the collapsed classic layout, with the same three volume buttons, highlight rule and
     * percent text as the large view, but without the title or media controls. It has no previous
     * or next arrows, so RTL only flips the layout direction.
     */
    private RemoteViews createClassicSmallContentView(
            Context context,
            String percent,
            int[] barImageColor,
            int currentVolumeLevel,
            int textColor) {
        RemoteViews smallContentViews;
        boolean isDark = LayoutState.getInstance().isDarkTheme();
        if (isDark) {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyClassicSmallDark);
            smallContentViews.setTextColor(IdResources.volumePercent, Color.WHITE);
        } else {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyClassicSmallLight);
            smallContentViews.setTextColor(IdResources.volumePercent, Color.BLACK);
        }
        if (DeviceUtils.isTransparentMode()) {
            smallContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        if (ActivityLauncher.isRtl(context)) {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
        } else {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
        }
        smallContentViews.setOnClickPendingIntent(IdResources.classicVolume60, getVolume60Intent(context));
        smallContentViews.setOnClickPendingIntent(IdResources.classicVolume125, getVolume125Intent(context));
        smallContentViews.setOnClickPendingIntent(IdResources.classicVolumeMax, getVolumeMaxIntent(context));
        smallContentViews.setImageViewResource(IdResources.classicVolume60Image, barImageColor[currentVolumeLevel == 0 ? 1 : 0]);
        smallContentViews.setImageViewResource(IdResources.classicVolume125Image, barImageColor[currentVolumeLevel == 1 ? 1 : 0]);
        smallContentViews.setImageViewResource(IdResources.classicVolumeMaxImage, barImageColor[currentVolumeLevel == 2 ? 1 : 0]);
        smallContentViews.setTextColor(IdResources.classicVolume60Text, textColor);
        smallContentViews.setTextColor(IdResources.classicVolume125Text, textColor);
        smallContentViews.setTextColor(IdResources.classicVolumeMaxText, textColor);
        smallContentViews.setTextViewText(IdResources.volumePercent, percent + "%");
        smallContentViews.setTextViewText(IdResources.classicVolumeMaxText, context.getString(StringResources.volumeMax));
        return smallContentViews;
    }

    /**
     * Builds the edge-lighting layout, which holds a toggle image, a close button and a title. The
     * toggle fires the edge toggle action and close the edge stop action, both through
     * EqualizerEdgeService.
     */
    private RemoteViews createEdgeContentViews(Context context, int imageResourceId) {
        RemoteViews smallContentViews;
        // Unlike the other layouts, the theme choice here comes from isNightMode(context) instead
        // of isDarkTheme().
        if (LayoutState.getInstance().isNightMode(context)) {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEdgeDark);
        } else {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEdgeLight);
        }
        if (DeviceUtils.isTransparentMode()) {
            smallContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        if (ActivityLauncher.isRtl(context)) {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
        } else {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
        }
        smallContentViews.setOnClickPendingIntent(IdResources.toggle, getEdgeToggleIntent(context));
        smallContentViews.setOnClickPendingIntent(IdResources.close, getEdgeStopIntent(context));
        // imageResourceId is the theme entry that getEdgeLightingNotification picks from the
        // allowed-apps preference.
        smallContentViews.setImageViewResource(IdResources.toggle, imageResourceId);
        smallContentViews.setTextViewText(IdResources.edgeTitle, context.getString(StringResources.edgeLighting));
        return smallContentViews;
    }

    /**
     * Builds the expanded effect layout: the current effect name, bass and virtualizer values with
     * separate labels, and buttons to toggle the equalizer, close, step to the previous or next
     * effect and step bass or virtualizer up or down. The strings are shown as passed;
     * getNotification formats them first, as in "45%".
     */
    private RemoteViews createEffectBigContentViews(
            Context context,
            int imageResourceId,
            String current,
            String bass,
            String virtual) {
        boolean isDark = LayoutState.getInstance().isDarkTheme();
        RemoteViews bigContentViews;
        if (isDark) {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEffectBigDark);
        } else {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEffectBigLight);
        }
        if (DeviceUtils.isTransparentMode()) {
            bigContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        // The same icon swap as the classic layout: in RTL, effectPrevious shows the next arrow
        // but still fires getEffectPreviousIntent.
        if (ActivityLauncher.isRtl(context)) {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
            bigContentViews.setImageViewResource(IdResources.effectPrevious, isDark ? MediaIds.effectNextDark : MediaIds.effectNextLight);
            bigContentViews.setImageViewResource(IdResources.effectNext, isDark ? MediaIds.effectPreviousDark : MediaIds.effectPreviousLight);
        } else {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
            bigContentViews.setImageViewResource(IdResources.effectPrevious, isDark ? MediaIds.effectPreviousDark : MediaIds.effectPreviousLight);
            bigContentViews.setImageViewResource(IdResources.effectNext, isDark ? MediaIds.effectNextDark : MediaIds.effectNextLight);
        }
        bigContentViews.setOnClickPendingIntent(IdResources.toggle, getToggleIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.close, getStopIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.effectPrevious, getEffectPreviousIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.effectNext, getEffectNextIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.bassSubtract, getBassSubtractionIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.bassAdd, getBassAdditionIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.virtualSubtract, getVirtualSubtractionIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.virtualAdd, getVirtualAdditionIntent(context));
        // The toggle image comes from the theme entry chosen by the equalizer's enabled state, so
        // it shows whether the equalizer is on.
        bigContentViews.setImageViewResource(IdResources.toggle, imageResourceId);
        bigContentViews.setTextViewText(IdResources.primaryText, current);
        bigContentViews.setTextViewText(IdResources.bassValue, bass);
        bigContentViews.setTextViewText(IdResources.virtualValue, virtual);
        bigContentViews.setTextViewText(IdResources.effectLabel, context.getString(StringResources.effectLabel));
        bigContentViews.setTextViewText(IdResources.bassLabel, context.getString(StringResources.bass));
        bigContentViews.setTextViewText(IdResources.virtualLabel, context.getString(StringResources.virtualizer));
        // On wearable devices the optional panel is hidden, and the remaining controls stay
        // visible.
        if (DeviceInfo.isWearable()) {
            bigContentViews.setViewVisibility(IdResources.optionalPanel, View.GONE);
        }
        return bigContentViews;
    }

    /**
     * Builds the collapsed effect layout with the toggle, close and three text lines. Unlike the
     * big view, each line joins its label and value, so a bass value "45%" is shown as the bass
     * label, then ": ", then "45%".
     */
    private RemoteViews createEffectSmallContentViews(
            Context context,
            int imageResourceId,
            String current,
            String bass,
            String virtual) {
        RemoteViews smallContentViews;
        if (LayoutState.getInstance().isDarkTheme()) {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEffectSmallDark);
        } else {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyEffectSmallLight);
        }
        if (DeviceUtils.isTransparentMode()) {
            smallContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        if (ActivityLauncher.isRtl(context)) {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
        } else {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
        }
        smallContentViews.setOnClickPendingIntent(IdResources.toggle, getToggleIntent(context));
        smallContentViews.setOnClickPendingIntent(IdResources.close, getStopIntent(context));
        smallContentViews.setImageViewResource(IdResources.toggle, imageResourceId);
        smallContentViews.setTextViewText(IdResources.primaryText, context.getString(StringResources.effect) + ": " + current);
        smallContentViews.setTextViewText(IdResources.bassValue, context.getString(StringResources.bass) + ": " + bass);
        smallContentViews.setTextViewText(IdResources.virtualValue, context.getString(StringResources.virtualizer) + ": " + virtual);
        if (DeviceInfo.isWearable()) {
            smallContentViews.setViewVisibility(IdResources.optionalPanel, View.GONE);
        }
        return smallContentViews;
    }

    /**
     * Builds the expanded volume layout with eight preset buttons, indexed 0 to 7 for the
     * highlight: mute, 30, 60, 100, 125, 150, 175 and max. getNotification passes the theme's
     * tertiary colors as barImageColor, which needs at least two entries.
     */
    private RemoteViews createVolumeBigContentViews(
            Context context,
            String percent,
            int[] barImageColor,
            int currentVolumeLevel,
            int textColor) {
        RemoteViews bigContentViews;
        if (LayoutState.getInstance().isDarkTheme()) {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyVolumeBigDark);
        } else {
            bigContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyVolumeBigLight);
        }
        if (DeviceUtils.isTransparentMode()) {
            bigContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        if (ActivityLauncher.isRtl(context)) {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
        } else {
            bigContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
        }

        // Close stops the service; mute and each preset fire their own action, and max goes
        // through getVolumeMaxIntent with its preference-dependent target.
        bigContentViews.setOnClickPendingIntent(IdResources.close, getStopIntent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volumeMute, getVolumeMuteIntent(context));

        bigContentViews.setOnClickPendingIntent(IdResources.volume30, getVolume30Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volume60, getVolume60Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volume100, getVolume100Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volume125, getVolume125Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volume150, getVolume150Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volume175, getVolume175Intent(context));
        bigContentViews.setOnClickPendingIntent(IdResources.volumeMax, getVolumeMaxIntent(context));

        // Only the button whose index equals currentVolumeLevel gets entry 1, so with level 3 the
        // 100 image is highlighted and the other seven get entry 0. A level outside 0 to 7
        // highlights none.
        bigContentViews.setImageViewResource(IdResources.volumeMuteImage, barImageColor[currentVolumeLevel == 0 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volume30Image, barImageColor[currentVolumeLevel == 1 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volume60Image, barImageColor[currentVolumeLevel == 2 ? 1 : 0]);

        bigContentViews.setImageViewResource(IdResources.volume100Image, barImageColor[currentVolumeLevel == 3 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volume125Image, barImageColor[currentVolumeLevel == 4 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volume150Image, barImageColor[currentVolumeLevel == 5 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volume175Image, barImageColor[currentVolumeLevel == 6 ? 1 : 0]);
        bigContentViews.setImageViewResource(IdResources.volumeMaxImage, barImageColor[currentVolumeLevel == 7 ? 1 : 0]);

        bigContentViews.setTextColor(IdResources.volumeMuteText, textColor);
        bigContentViews.setTextColor(IdResources.volume30Text, textColor);
        bigContentViews.setTextColor(IdResources.volume60Text, textColor);

        bigContentViews.setTextColor(IdResources.volume100Text, textColor);
        bigContentViews.setTextColor(IdResources.volume125Text, textColor);
        bigContentViews.setTextColor(IdResources.volume150Text, textColor);
        bigContentViews.setTextColor(IdResources.volume175Text, textColor);
        bigContentViews.setTextColor(IdResources.volumeMaxText, textColor);

        // percent is shown as passed; unlike the classic layouts, no "%" is appended here.
        bigContentViews.setTextViewText(IdResources.volumeValue, percent);
        bigContentViews.setTextViewText(IdResources.primaryText, context.getString(StringResources.volume));
        bigContentViews.setTextViewText(IdResources.volumeMuteText, context.getString(StringResources.volumeMute));
        bigContentViews.setTextViewText(IdResources.volumeMaxText, context.getString(StringResources.volumeMax));
        if (DeviceInfo.isWearable()) {
            bigContentViews.setViewVisibility(IdResources.optionalPanel, View.GONE);
        }
        return bigContentViews;
    }

    /**
     * Builds the collapsed volume layout with only the percent value, the volume title and a close
     * button; it takes no colors or level because it has no preset buttons.
     */
    private RemoteViews createVolumeSmallContentViews(Context context, String percent) {
        RemoteViews smallContentViews;
        if (LayoutState.getInstance().isDarkTheme()) {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyVolumeSmallDark);
        } else {
            smallContentViews = new RemoteViews(context.getPackageName(), LayoutResources.notifyVolumeSmallLight);
        }
        if (DeviceUtils.isTransparentMode()) {
            smallContentViews.setInt(IdResources.notifyRoot, "setBackgroundColor", 0);
        }
        if (ActivityLauncher.isRtl(context)) {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_RTL);
        } else {
            smallContentViews.setInt(IdResources.notifyRoot, "setLayoutDirection", View.LAYOUT_DIRECTION_LTR);
        }
        smallContentViews.setOnClickPendingIntent(IdResources.close, getStopIntent(context));
        smallContentViews.setTextViewText(IdResources.volumeValue, percent);
        smallContentViews.setTextViewText(IdResources.primaryText, context.getString(StringResources.volume));
        if (DeviceInfo.isWearable()) {
            smallContentViews.setViewVisibility(IdResources.optionalPanel, View.GONE);
        }
        return smallContentViews;
    }

    /**
     * Builds the ongoing edge-lighting notification on its own channel and group.
     */
    @Override
    public Notification getEdgeLightingNotification(Context context) {
        // tone selects entry 1 of the theme's primary colors when the allowed-apps preference is
        // set, otherwise entry 0; that value is used as the toggle image resource.
        int tone = AppPreferences.getInstance().isAllowedApps() ? 1 : 0;
        int toggleImageRes = ThemeManager.getInstance().getCurrentTheme().getPrimaryColors()[tone];

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, EDGE_CHANNEL_ID);
        // Channels exist only from Android 8.0. The channel is created only when
        // getNotificationChannel finds none, so the name, importance, lock-screen visibility and
        // badge setting here apply only when it is first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mNotificationManager.getNotificationChannel(EDGE_CHANNEL_ID) == null) {
                NotificationChannel notificationChannel =
                        NotificationChannelFactory.create(
                                        EDGE_CHANNEL_ID,
                                        EDGE_CHANNEL_NAME,
                                        NotificationManagerCompat.IMPORTANCE_LOW);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            // Before Android 8.0 there are no channels; setDefaults(0) turns off default sound,
            // vibration and lights for this notification.
            notificationBuilder.setDefaults(0);
        }
        // Two separate but identical RemoteViews are built, one for the collapsed slot and one for
        // the expanded slot.
        notificationBuilder.setCustomContentView(createEdgeContentViews(context, toggleImageRes));
        notificationBuilder.setCustomBigContentView(createEdgeContentViews(context, toggleImageRes));
        // A tap on the notification body opens the welcome intent from AppUtils; only the toggle
        // and close buttons reach the edge service.
        notificationBuilder.setContentIntent(AppUtils.createWelcomePendingIntent(context));
        notificationBuilder.setSmallIcon(MediaIds.notifySmallIcon);
        notificationBuilder.setOngoing(true);
        // Different group keys ("group2" here, "group1" in the main notification) keep the two
        // notifications in separate groups.
        notificationBuilder.setGroup("group2");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setChannelId(EDGE_CHANNEL_ID);
        // The timestamp is set but is not shown, because setShowWhen(false) follows.
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setNumber(0);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return notificationBuilder.build();
    }

    /**
     * Builds the main notification from the player state as it is at call time; later changes
     * appear only when it is built again.
     */
    @Override
    public Notification getNotification(Context context) {
        // The effect's display name is used as the effect text in both effect views, as the
        // classic large title and as the ticker.
        String title = EqualizerPlayer.getInstance().getCurrentEffect().getDisplayName(context);
        // theme supplies the volume and classic colors; the toggle image below reads the current
        // theme again through ThemeManager.
        BaseColorTheme theme = ThemeManager.getInstance().getCurrentTheme();
        // Entry 1 of the primary colors is taken while the equalizer is on, otherwise entry 0. The
        // value is used as the toggle image.
        int tone = EqualizerPlayer.getInstance().isEnabled() ? 1 : 0;
        int toggleImageRes = ThemeManager.getInstance().getCurrentTheme().getPrimaryColors()[tone];
        // A bass level of 0.456 gives "45%", because the (int) cast truncates toward zero.
        String bassPercent = (int) (EqualizerPlayer.getInstance().getBassBoost() * 100) + "%";
        // Virtualizer strength is truncated the same way, so 0.999 gives "99%".
        String virtualizerPercent = (int) (EqualizerPlayer.getInstance().getVirtualizer() * 100) + "%";

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Channel setup here is the same as in getEdgeLightingNotification, using the effect
        // channel ID and name.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notificationChannel =
                        NotificationChannelFactory.create(
                                        CHANNEL_ID,
                                        CHANNEL_NAME,
                                        NotificationManagerCompat.IMPORTANCE_LOW);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            notificationBuilder.setDefaults(0);
        }
        // 0: effect layout, 1: volume layout, anything else: classic layout
        int notificationStyle = AppPreferences.getInstance().getNotifyStyle();
        // The effect style passes the same title and percent strings to both views; only the way
        // they are laid out differs.
        if (notificationStyle == 0) {
            notificationBuilder.setCustomContentView(createEffectSmallContentViews(context, toggleImageRes, title, bassPercent, virtualizerPercent));
            notificationBuilder.setCustomBigContentView(createEffectBigContentViews(context, toggleImageRes, title, bassPercent, virtualizerPercent));
        } else if (notificationStyle == 1) {
            float volume = EqualizerPlayer.getInstance().getVolume();
            float boost = EqualizerPlayer.getInstance().getBoost();
            // The volume layout takes an index from volumePresets, and the big view reads it as 0
            // to 7.
            int currentVolumeLevel = EqualizerPresets.findPresetIndex(volume, boost, EqualizerPresets.volumePresets);
            // scaleToPercent's result is turned into a string by concatenation; the volume views
            // show it without a "%".
            String percent = MathUtil.scaleToPercent(volume, boost) + "";
            notificationBuilder.setCustomContentView(createVolumeSmallContentViews(context, percent));
            // The volume big view uses the theme's tertiary colors for the button images and its
            // light color for the labels.
            notificationBuilder.setCustomBigContentView(createVolumeBigContentViews(context, percent, theme.getTertiaryColors(), currentVolumeLevel, theme.getLightColor()));
        } else {
            float volume = EqualizerPlayer.getInstance().getVolume();
            float boost = EqualizerPlayer.getInstance().getBoost();
            // The classic style uses getBandIndex rather than findPresetIndex; its result picks
            // one of three buttons, 0 to 2 for 60, 125 and max.
            int currentVolumeLevel = EqualizerPresets.getBandIndex(volume, boost);
            String percent = MathUtil.scaleToPercent(volume, boost) + "";
            // The classic layouts use the secondary colors, while the volume layout uses the
            // tertiary colors.
            int[] barImageColor = theme.getSecondaryColors();
            int textColor = theme.getLightColor();
            notificationBuilder.setCustomContentView(createClassicSmallContentView(context, percent, barImageColor, currentVolumeLevel, textColor));
            // Only the classic large view shows the playing state, read from EqualizerState when
            // this notification is built.
            notificationBuilder.setCustomBigContentView(createClassicLargeContentView(context, percent, title, EqualizerState.isPlaying(), barImageColor, currentVolumeLevel, textColor));
        }
        // These settings apply to all three styles; a tap on the body opens the welcome intent.
        notificationBuilder.setContentIntent(AppUtils.createWelcomePendingIntent(context));
        notificationBuilder.setSmallIcon(MediaIds.notifySmallIcon);
        notificationBuilder.setContentText(context.getString(StringResources.notifyContent));
        notificationBuilder.setOngoing(true);
        notificationBuilder.setGroup("group1");
        notificationBuilder.setTicker(title);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setChannelId(CHANNEL_ID);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setOnlyAlertOnce(false);
        notificationBuilder.setNumber(0);
        notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        // On Android 7.0+ DecoratedCustomViewStyle wraps the custom views in the standard system
        // header; on older versions the custom views are shown without it.
        if (sdkVersion >= Build.VERSION_CODES.N) {
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        // Public visibility shows the full content on the lock screen, which matches the public
        // lock-screen setting on the channel.
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        return notificationBuilder.build();
    }
}
