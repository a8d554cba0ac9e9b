package com.prisario.equalizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EqualizerEdgeServiceTest {

    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    @Test
    public void notificationTogglesAndStopsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        AppPreferences.getInstance().setAllowedApps(false);
        Intent toggle = new Intent(RuntimeEnvironment.getApplication(), EqualizerEdgeService.class).setAction("action_edge_enable");
        ServiceController<EqualizerEdgeService> controller = Robolectric.buildService(EqualizerEdgeService.class, toggle).create();
        EqualizerEdgeService service = controller.get();
        assertTrue(EqualizerEdgeService.isRunning());
        controller.startCommand(0, 1);
        // the lighting shows over other apps while music plays
        app.bus.EventBus.getDefault().post(new playback.PlayStateEvent(true));
        ShadowLooper.idleMainLooper();
        assertTrue(AppPreferences.getInstance().isAllowedApps());
        assertTrue(EdgeController.getInstance().isActive());
        assertTrue(overlays().stream().anyMatch(v -> v instanceof EdgeLightingView));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(25327, shadowOf(service).getLastForegroundNotificationId());

        controller.withIntent(new Intent(toggle).setAction("action_edge_enable_stop")).startCommand(0, 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(EdgeController.getInstance().isActive());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(overlays().stream().anyMatch(v -> v instanceof EdgeLightingView));
    }

    @Test
    public void lostOverlayPermissionLeavesTheLightingOff() {
        AppPreferences.getInstance().setAllowedApps(false);
        Robolectric.buildService(EqualizerEdgeService.class).create();
        app.bus.EventBus.getDefault().post(new event.FloatingWindowPermissionEvent(false));
        ShadowLooper.idleMainLooper();
        assertFalse(AppPreferences.getInstance().isAllowedApps());
        assertFalse(EqualizerEdgeService.isRunning());
    }
}
