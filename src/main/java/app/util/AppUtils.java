/*
 * Collects helpers for starting apps and building PendingIntents, finding installed music players,
 * checking device traits, and tinting or recoloring UI. getMusicPlayerList is the main path: it
 * queries the package manager with several media intents and narrows some results to packages that
 * also open audio, using removeMatchingPackages through the two query helpers. It then turns the
 * results into MusicPlayerEntity rows while filling iconCache. cacheIcon and getCachedIcon share
 * that same static map, so icons loaded while listing players can be read back later by package
 * name. The color helpers are pure functions on ARGB ints.
 */
package app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.ActivityWelcome;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.entity.MusicPlayerEntity;
import com.zenlelor.library.widget.Widget1x1;
import com.zenlelor.library.widget.Widget4x1;
import com.zenlelor.library.widget.WidgetEffect4x1;
import com.zenlelor.library.widget.WidgetEqualizer;
import com.prisario.equalizer.service.EqualizerRemoteService;

import widgets.WidgetInfo;

import common.DeviceUtils;
import common.LogUtils;

import app.ids.MediaIds;
import app.ids.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import system.SystemUtils;

public abstract class AppUtils {

    /**
     * Maps a package name to its Drawable; it is created lazily by cacheIcon or
     * getMusicPlayerList, so getCachedIcon returns null until one of them has run.
     */
    private static Map iconCache = null;

    /**
     * Keeps only the items whose package appears in the referenceList, removing each matched entry from the referenceList.
     */
    public static void removeMatchingPackages(ArrayList items, ArrayList referenceList) {
        // Each item consumes at most one matching reference entry, so two items from the same
        // package both survive only if there are two reference entries; the reference list is
        // mutated, and callers that reuse it see it shrink.
        Iterator it = items.iterator();
        while (it.hasNext()) {
            String pkg = resolvePackageName((ResolveInfo) it.next());
            boolean found = false;
            Iterator refIt = referenceList.iterator();
            while (refIt.hasNext()) {
                if (Objects.equals(resolvePackageName((ResolveInfo) refIt.next()), pkg)) {
                    found = true;
                    refIt.remove();
                    break;
                }
            }
            if (!found) {
                it.remove();
            }
        }
    }

    public static PendingIntent createWelcomePendingIntent(Context context) {
        // elapsedRealtime is cast to int, truncating the long, so the request code differs between
        // calls made at different times, which keeps this PendingIntent from matching an earlier
        // one built with the same intent.
        int requestCode = (int) SystemClock.elapsedRealtime() + 2;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("hideEnterAd", true);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClass(context, ActivityWelcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getActivity(context, requestCode, intent, SystemUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static PendingIntent createMaxVolumeBoosterPendingIntent(Context context) {
        int requestCode = SystemUtils.nextRequestCode();
        Intent intent = new Intent();
        intent.putExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", true);
        intent.setComponent(new ComponentName(context.getPackageName(), EqualizerActivity.class.getName()));
        // CLEAR_TOP with NEW_TASK finishes activities above an existing EqualizerActivity in its
        // task instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, requestCode, intent, SystemUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static boolean launchApp(Context context, String packageName) {
        // Returns true once an activity start has been issued; returns false when neither route
        // resolves or when startActivity throws.
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
            // Fallback: find the main launcher activity
            Intent resolveIntent = new Intent("android.intent.action.MAIN");
            // Used only when getLaunchIntentForPackage returns null: resolveActivity picks one
            // MAIN/LAUNCHER activity in that package, which is then started by explicit component.
            resolveIntent.addCategory("android.intent.category.LAUNCHER");
            resolveIntent.setPackage(packageName);
            ResolveInfo resolved = pm.resolveActivity(resolveIntent, 0);
            if (resolved != null && resolved.activityInfo != null) {
                Intent startIntent = new Intent();
                startIntent.setComponent(new ComponentName(
                        resolved.activityInfo.packageName, resolved.activityInfo.name));
                context.startActivity(startIntent);
                return true;
            }
            // Thrown only to reach the catch below, which turns the not-found case into false like
            // any other failure.
            throw new ActivityNotFoundException();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Queries and collects media button receivers matching the intent.
     */
    public static ArrayList queryMediaButtonReceivers(PackageManager pm, String packageName, ArrayList referenceList) {
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        // An empty or null packageName leaves the intent unrestricted, so receivers from every
        // package are returned.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        ArrayList results = new ArrayList();
        List resolved = pm != null ? pm.queryBroadcastReceivers(intent, 0) : null;
        if (resolved != null) {
            results.addAll(resolved);
        }
        // Keeps only receivers whose package also appears in referenceList, consuming those
        // reference entries.
        removeMatchingPackages(results, referenceList);
        return results;
    }

    /**
     * Queries MediaBrowserService implementations.
     */
    public static ArrayList queryBrowserServices(PackageManager pm, String packageName, ArrayList referenceList) {
        Intent intent = new Intent("android.media.browse.MediaBrowserService");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        ArrayList results = new ArrayList();
        List resolved = pm != null ? pm.queryIntentServices(intent, 0) : null;
        if (resolved != null) {
            results.addAll(resolved);
        }
        // A null referenceList skips filtering, and every resolved service is returned.
        if (referenceList != null) {
            removeMatchingPackages(results, referenceList);
        }
        return results;
    }

    public static void cacheIcon(String packageName, Drawable icon) {
        // Lazily creates the map that getMusicPlayerList also uses; a later put for the same
        // package replaces the stored icon.
        if (iconCache == null) {
            iconCache = new HashMap();
        }
        iconCache.put(packageName, icon);
    }

    public static Drawable getCachedIcon(String packageName) {
        if (iconCache == null) return null;
        return (Drawable) iconCache.get(packageName);
    }

    /**
     * Resolves the package name from a ResolveInfo, falling back to its activity and service info.
     */
    public static String resolvePackageName(ResolveInfo info) {
        // The lookup order is resolvePackageName, then activityInfo, then serviceInfo, and the
        // first non-empty value wins; null input or no package gives an empty string, never null.
        if (info == null) {
            return "";
        }
        String pkg = info.resolvePackageName;
        if (TextUtils.isEmpty(pkg) && info.activityInfo != null) {
            pkg = info.activityInfo.packageName;
        }
        if (TextUtils.isEmpty(pkg) && info.serviceInfo != null) {
            pkg = info.serviceInfo.packageName;
        }
        return pkg != null ? pkg : "";
    }

    public static boolean isArcDevice(Context context) {
        // False for a null context without touching the package manager.
        return context != null && context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        // True only when this app's own package name is in the enabled notification-listener set.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isLargeScreen(Context context) {
        // The low four bits of screenLayout hold the size class; size classes are ordered, so >=
        // LARGE accepts both large and xlarge screens.
        return (context.getResources().getConfiguration().screenLayout & 0xF) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns a list of available widget providers with display info.
     */
    public static List getWidgetList() {
        // Each entry pairs a provider class with its cell size label, name string and preview
        // image; the two 4x1 providers share the same label.
        List list = new ArrayList();
        list.add(new WidgetInfo(Widget1x1.class, "1x1", StringResources.widget1x1Name, MediaIds.widget1x1Preview));
        list.add(new WidgetInfo(Widget4x1.class, "4x1", StringResources.widget4x1Name, MediaIds.widget4x1Preview));
        list.add(new WidgetInfo(WidgetEffect4x1.class, "4x1", StringResources.widgetEffect4x1Name, MediaIds.widgetEffect4x1Preview));
        list.add(new WidgetInfo(WidgetEqualizer.class, "2x2", StringResources.widgetEqualizerName, MediaIds.widgetEqualizerPreview));
        return list;
    }

    /**
     * Tries to open the notification listener settings page for this app.
     */
    public static void openNotificationAccessSettings(Activity activity, int requestCode) {
        try {
            // First attempt: the per-component listener detail page, tried only when
            // DeviceUtils.supportsListenerDetailSettings reports support. The flattened
            // EqualizerRemoteService component goes in the listener-component extra and in the
            // settings fragment arguments so the page can target this listener.
            if (DeviceUtils.supportsListenerDetailSettings()) {
                Intent intent = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS");
                ComponentName cn = new ComponentName(activity.getPackageName(), EqualizerRemoteService.class.getName());
                String flat = cn.flattenToString();
                intent.putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", flat);
                Bundle args = new Bundle();
                args.putString(":settings:fragment_args_key", flat);
                intent.putExtra(":settings:fragment_args_key", flat);
                intent.putExtra(":settings:show_fragment_args", args);
                // Checking resolveActivity first avoids starting an intent that no activity
                // handles; when it does not resolve, control falls through to the general listener
                // settings below.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, requestCode);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Fallback: opens the general listener settings if that intent resolves, then starts
            // ActivityNotificationAccessGide whether or not a settings page was opened.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            ActivityNotificationAccessGide.start(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static List getMusicPlayerList(Activity activity) {
        List list = new ArrayList();
        try {
            if (iconCache == null) {
                iconCache = new HashMap();
            }
            PackageManager pm = activity.getPackageManager();
            try {
                // One fixed package is probed by name first so that it is listed ahead of the
                // queried apps, with a fixed display name used when its label is empty; a failure
                // here, such as the package being absent, is logged and listing continues.
                PackageInfo pandora = pm.getPackageInfo("com.pandora.android", PackageManager.GET_ACTIVITIES);
                if (pandora != null && pandora.applicationInfo != null && pandora.applicationInfo.enabled) {
                    CharSequence label = pm.getApplicationLabel(pandora.applicationInfo);
                    String name = TextUtils.isEmpty(label) ? "Pandora" : label.toString();
                    list.add(new MusicPlayerEntity("com.pandora.android", name));
                    if (!iconCache.containsKey("com.pandora.android")) {
                        iconCache.put("com.pandora.android", pandora.applicationInfo.loadIcon(pm));
                    }
                }
            } catch (Exception ex) {
                LogUtils.logError("getMusicPlayerList", "e1: " + ex);
            }

            ArrayList<ResolveInfo> receivers = new ArrayList<>();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_MUSIC");
            // Every activity in the music app category is kept without filtering.
            receivers.addAll(pm.queryIntentActivities(intent, 0));

            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setDataAndType(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
            List viewReceivers = pm.queryIntentActivities(viewIntent, 0);
            // Apps that open audio from the media store form the reference list; it is never added
            // to the result itself but gates the three queries below.
            ArrayList viewList = new ArrayList(viewReceivers);

            List searchReceivers = pm.queryIntentActivities(new Intent("android.intent.action.MEDIA_SEARCH"), 0);
            ArrayList searchList = new ArrayList(searchReceivers);
            // Search handlers are kept only if their package also opens audio, and each match
            // consumes a viewList entry, so the media-button and browser-service queries that
            // follow can only match viewList entries still left.
            removeMatchingPackages(searchList, viewList);
            receivers.addAll(searchList);
            receivers.addAll(queryMediaButtonReceivers(pm, null, viewList));
            receivers.addAll(queryBrowserServices(pm, null, viewList));

            for (ResolveInfo info : receivers) {
                String pkg = resolvePackageName(info);
                MusicPlayerEntity entity = new MusicPlayerEntity(pkg, info.loadLabel(pm).toString());
                // One fixed package is excluded, and an entity equal to one already listed is
                // skipped, so a package reported by several sources keeps the entry that came
                // first.
                if (!"com.alibaba.android.rimet".equals(pkg) && !list.contains(entity)) {
                    list.add(entity);
                    // Each package's icon is loaded once and kept for later getCachedIcon calls,
                    // including across repeated calls to this method.
                    if (!iconCache.containsKey(pkg)) {
                        iconCache.put(pkg, info.loadIcon(pm));
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure ends the scan early, but the players collected so far are still
            // returned.
            LogUtils.logException("getMusicPlayerList", ex);
        }
        return list;
    }

    public static void tintSwitch(SwitchCompat switchWidget, int colorChecked, int colorUnchecked) {
        // An alpha of 77 out of 255 is about 30% opacity, so in each state the track is a faded
        // version of the thumb color.
        int trackChecked = ColorUtils.setAlphaComponent(colorChecked, 77);
        int trackUnchecked = ColorUtils.setAlphaComponent(colorUnchecked, 77);

        // State sets are matched in order: the checked set comes first, and the empty set matches
        // every remaining state, so swapping them would make the unchecked color win in every
        // state.
        DrawableCompat.setTintList(
                switchWidget.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                {android.R.attr.state_checked},
                                new int[0]
                        },
                        new int[]{colorChecked, colorUnchecked}
                )
        );

        DrawableCompat.setTintList(
                switchWidget.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                {android.R.attr.state_checked},
                                new int[0]
                        },
                        new int[]{trackChecked, trackUnchecked}
                )
        );
    }

    /**
     * Adjusts the alpha channel of a color.
     *
     * @param color the color whose alpha to adjust
     * @param alpha alpha value from 0.0 to 1.0
     * @return the color with new alpha
     */
    public static int withAlpha(int color, float alpha) {
        // Out-of-range input is clamped first; 1.5 would otherwise give 382, which does not fit in
        // the 8-bit alpha field.
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        // The RGB bits are kept and the alpha byte is replaced: alpha 0.5 gives (int) 127.5 = 127,
        // so 0xFF336699 becomes 0x7F336699.
        return (int) (alpha * 255.0f) << 24 | (0x00FFFFFF & color);
    }

    /**
     * Adjusts the brightness of a color by setting the HSV value component.
     *
     * @param color      the color to modify
     * @param brightness the new brightness (HSV value, 0.0 to 1.0)
     * @return the color with new brightness
     */
    public static int withBrightness(int color, float brightness) {
        float[] hsv = new float[3];
        // Only the HSV value is replaced, with hue and saturation taken from the input; HSVToColor
        // without an alpha argument returns a fully opaque color, so any input alpha is dropped.
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }
}
