/*
 * Keeps at most one view in a full-screen overlay window and one FloatingVolumeDialog, both held
 * in fields for the life of this helper. show swaps the window's view through hide, so a call with
 * a different view removes the first before adding the new one. playing creates the dialog lazily
 * and registers this helper on the default EventBus at that first creation. After that,
 * onVolumeChanged mirrors every VolumeEvent into the dialog on the main thread.
 * onConfigurationChanged and resetApplicationIfLanguageChanged only act on what is already
 * attached or created.
 */
package com.zenlelor.library.model.notification;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.dialog.FloatingVolumeDialog;
import app.util.AppPreferences;
import app.util.OverlayPermission;
import audio.VolumeEvent;
import controller.EdgeController;
import event.FloatingWindowPermissionEvent;
import util.AppContext;

/**
 * The app's windows over other apps, behind the overlay permission: a full-screen window that
 * takes no touches and shows the edge lighting, and FloatingVolumeDialog while the floating
 * booster is on and music plays.
 */
public class FloatWindowHelper {
    /**
     * The view now attached through the window manager, or null; show and hide are the only
     * writers.
     */
    private View windowView;
    /**
     * Created on the first playing(true) that passes every check, then kept and reused across
     * dismissals.
     */
    private FloatingVolumeDialog volumeDialog;

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the view in the overlay window, in place of the one shown before. Nothing shows
     * without the overlay permission; its loss is posted, which stops the edge service.
     */
    public void show(View view) {
        Context context = view.getContext();
        // Showing the same view again returns before the permission check, so it neither posts an
        // event nor removes and re-adds the window.
        if (view == windowView) {
            return;
        }
        if (!OverlayPermission.checkOverlayPermission(context)) {
            EventBus.getDefault().post(new FloatingWindowPermissionEvent(false));
            return;
        }
        // The previous view comes off first, so this helper never has two overlay views attached
        // at once.
        hide();
        // Full screen, as an application overlay from API 26 on and a system alert below that. It
        // is neither focusable nor touchable, so keys and taps reach the app beneath, and it may
        // extend past the screen's limits.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        try {
            getWindowManager(context).addView(view, params);
            // windowView is set only after addView succeeds, so a failed add leaves it null and a
            // later hide has nothing to remove.
            windowView = view;
        } catch (RuntimeException e) {
            // The permission can be withdrawn between the check and the call.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (windowView != null) {
            try {
                getWindowManager(windowView.getContext()).removeView(windowView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Cleared even when the removal throws, so the next show or hide does not try to
            // remove the same view again.
            windowView = null;
        }
    }

    /**
     * The edge lighting follows the music; the floating booster shows while music plays.
     */
    public void playing(boolean isPlaying) {
        // The edge controller hears every play state change, even when the booster cannot show.
        EdgeController.getInstance().setPlaying(isPlaying);
        Context context = AppContext.getInstance().getContext();
        if (isPlaying && AppPreferences.getInstance().isFloatingBooster()
                && OverlayPermission.checkOverlayPermission(context)) {
            // Registration happens only here, at creation, so this helper is registered once;
            // EventBus throws when a subscriber registers twice.
            if (volumeDialog == null) {
                volumeDialog = new FloatingVolumeDialog(context, null);
                EventBus.getDefault().register(this);
            }
            if (!volumeDialog.isShowing()) {
                // The isShowing check keeps repeated playing(true) calls from showing the dialog
                // again.
                volumeDialog.show(0);
            }
        } else if (volumeDialog != null) {
            // Stopped music, a disabled booster or a lost permission all dismiss the dialog but
            // keep the instance for reuse.
            volumeDialog.dismiss();
        }
    }

    /** The booster shows every volume change, its own included (syncVolume tells them by source). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeChanged(VolumeEvent event) {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.syncVolume(event.getVolume(), event.getBoost(), event.getSource());
        }
    }

    /**
     * The edge lighting turns with the display; the floating booster hides in landscape.
     */
    public void onConfigurationChanged(boolean landscape) {
        // Only an EdgeLightingView is turned; any other overlay view is left as it was laid out.
        if (windowView instanceof EdgeLightingView) {
            ((EdgeLightingView) windowView).updateRotation();
        }
        if (volumeDialog != null && volumeDialog.isShowing()) {
            // GONE in landscape and VISIBLE again in portrait; the second argument is 0 in both
            // cases.
            volumeDialog.setVisibilityAndOffset(landscape ? View.GONE : View.VISIBLE, 0);
        }
    }

    /**
     * A service can start in a process whose resources still carry the old language: this puts
     * the language chosen in the app on the application's resources and relabels the booster.
     */
    public void resetApplicationIfLanguageChanged(Application application) {
        String language = AppPreferences.getInstance().getLocalLanguage();
        Configuration configuration = application.getResources().getConfiguration();
        // An empty saved language, or one equal to the current locale's language, leaves the
        // resources alone. Only the language code is compared, so a change of country alone is not
        // applied.
        if (TextUtils.isEmpty(language) || language.equals(configuration.locale.getLanguage())) {
            return;
        }
        Configuration updated = new Configuration(configuration);
        // Example: language fr with country CA gives the locale fr_CA.
        updated.setLocale(new Locale(language, AppPreferences.getInstance().getLocalCountry()));
        application.getResources().updateConfiguration(updated, application.getResources().getDisplayMetrics());
        if (volumeDialog != null) {
            volumeDialog.onLanguageChanged();
        }
    }
}
