/*
 * Runs the edge lighting service the way leaving the app starts it. ActivityTheme is shown and
 * then stopped, the service intent that was sent is captured, and the service is started with it.
 * A "playing" event is then posted on EventBus. The tests check the running flag, EdgeController
 * activity, the overlay window and the foreground notification. They cover the stop action, an
 * overlay permission withdrawn while the service runs, and the two conditions that keep the
 * service from starting.
 */
package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.zenlelor.library.activity.ActivityTheme;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;
import controller.EdgeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EqualizerEdgeServiceTest {

    /**
     * The overlay counts as shown while an EdgeLightingView is among the windows held by the
     * window manager shadow.
     */
    private static boolean overlayShown() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        return views.stream().anyMatch(v -> v instanceof EdgeLightingView);
    }

    /**
     * A screen of the app is shown, then left with Home; the service the app then starts, if any,
     * runs while music plays.
     */
    private static ServiceController<EqualizerEdgeService> leaveTheApp() {
        ActivityController<ActivityTheme> screen = Robolectric.buildActivity(ActivityTheme.class).setup();
        // Two seconds of idle let the delayed setup of the screen finish before it is left.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Pausing and then stopping the activity stands for pressing Home. Any service the app
        // starts is only recorded by the application shadow and has to be run by hand.
        screen.pause().stop();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A null result means the app started nothing, which the switched-off and no-permission
        // cases rely on.
        if (started == null) {
            return null;
        }
        assertEquals(EqualizerEdgeService.class.getName(), started.getComponent().getClassName());
        // The service is built from the captured intent, so its action and extras reach
        // onStartCommand.
        ServiceController<EqualizerEdgeService> controller = Robolectric.buildService(EqualizerEdgeService.class, started).create();
        controller.startCommand(0, 1);
        // The overlay is attached only once this event has been handled, hence the idle that
        // follows.
        org.greenrobot.eventbus.EventBus.getDefault().post(new playback.PlayStateEvent(true));
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void leavingTheAppRunsTheLightingUntilItsNotificationCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<EqualizerEdgeService> controller = leaveTheApp();
        EqualizerEdgeService service = controller.get();
        assertTrue(EqualizerEdgeService.isRunning());
        assertTrue(EdgeController.getInstance().isActive());
        assertTrue(overlayShown());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The foreground notification id is fixed by the service, and this assertion pins it.
        assertEquals(25327, shadowOf(service).getLastForegroundNotificationId());

        // A second start command with the stop action must deactivate the controller, remove the
        // overlay and call stopSelf.
        controller.withIntent(new Intent(service, EqualizerEdgeService.class).setAction("action_edge_enable_stop")).startCommand(0, 2);
        // One second of idle lets delayed teardown work finish before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(EdgeController.getInstance().isActive());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(overlayShown());
        controller.destroy();
    }

    @Test
    public void withdrawnOverlayPermissionStopsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<EqualizerEdgeService> controller = leaveTheApp();
        assertTrue(overlayShown());
        // Withdrawing the permission alone does not stop the service. The permission is only
        // checked again when the lighting is next shown.
        ShadowSettings.setCanDrawOverlays(false);
        // the next showing, after a pause, finds the permission gone
        org.greenrobot.eventbus.EventBus.getDefault().post(new playback.PlayStateEvent(false));
        org.greenrobot.eventbus.EventBus.getDefault().post(new playback.PlayStateEvent(true));
        ShadowLooper.idleMainLooper();
        assertFalse(EqualizerEdgeService.isRunning());
        assertFalse(EdgeController.getInstance().isActive());
        assertFalse(overlayShown());
        controller.destroy();
    }

    @Test
    public void switchedOffOrWithoutPermissionNothingStarts() {
        ShadowSettings.setCanDrawOverlays(true);
        // AppPreferences persists across calls, so the switch is turned back on before the
        // permission case runs.
        AppPreferences.getInstance().setLightingEnable(false);
        assertNull(leaveTheApp());
        AppPreferences.getInstance().setLightingEnable(true);
        ShadowSettings.setCanDrawOverlays(false);
        // Each cause is enough alone: the lighting switched off, or the overlay permission
        // missing, means no service intent is sent.
        assertNull(leaveTheApp());
        assertFalse(EqualizerEdgeService.isRunning());
        assertFalse(overlayShown());
    }
}
