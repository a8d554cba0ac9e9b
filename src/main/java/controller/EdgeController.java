/*
 * A lazily created singleton keeps three flags that together decide whether the overlay shows.
 * Every setter that changes a flag runs update. update either hides the window, or creates the
 * view when first needed and shows it. The style setters pass values straight to the view and drop
 * them while no view exists, so a new view takes its look only from applySettings reading the
 * saved settings.
 */
package controller;

import android.content.Context;

import com.prisario.equalizer.service.EqualizerEdgeService;
import com.zenlelor.library.model.lighting.view.EdgeLightingView;
import com.zenlelor.library.model.notification.FloatWindowHelper;

import app.util.AppPreferences;
import app.util.OverlayPermission;
import n4.DrawableDecorate;
import player.EqualizerPlayer;
import shape.EdgeShape;
import util.AppContext;

/**
 * The edge lighting over other apps: an EdgeLightingView in an overlay window. It shows while it
 * is enabled and active (EqualizerEdgeService runs it) and, if the lighting is to show only with
 * music, while music plays. The view is set up from the saved settings when it is made; later
 * changes are handed to it as they come.
 */
public class EdgeController {
    private static EdgeController instance;

    /**
     * The overlay window holder; every update that decides against showing tells it to hide.
     */
    private final FloatWindowHelper window = new FloatWindowHelper();
    private EdgeLightingView view;
    /**
     * Starts from the saved preference, read once when the singleton is built.
     */
    private boolean enabled = AppPreferences.getInstance().isAllowedApps();
    /**
     * Set by setActive and start, set by setEnabled when it starts the edge service, and cleared
     * by release.
     */
    private boolean active;
    /**
     * Matters only when the lighting is limited to playback.
     */
    private boolean playing;

    public static synchronized EdgeController getInstance() {
        if (instance == null) {
            instance = new EdgeController();
        }
        return instance;
    }

    private void update() {
        // The playback preference is read again on every update, so a change to it takes effect at
        // the next flag change. Example: enabled and active with nothing playing shows the overlay
        // unless the lighting is limited to playback.
        boolean show = enabled && active && (playing || !AppPreferences.getInstance().isEdgeLightingWhilePlaying());
        if (!show) {
            window.hide();
            return;
        }
        if (view == null) {
            view = new EdgeLightingView(AppContext.getInstance().getContext());
            // Only a newly made view reads the saved settings; an existing one keeps whatever the
            // setters gave it.
            view.applySettings();
        }
        // show is called on every update that passes, even when the overlay is already up.
        window.show(view);
    }

    /**
     * With true in edge mode (no screen of the app is shown), starts the edge service if the
     * lighting is switched on and the overlay is allowed.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Context context = AppContext.getInstance().getContext();
        // Besides the new value being true, the app must be in edge mode, the lighting preference
        // must be on and the overlay permission must be granted.
        if (enabled && EqualizerPlayer.isEdgeMode() && AppPreferences.getInstance().isLightingEnable()
                && OverlayPermission.checkOverlayPermission(context)) {
            // active is set before update runs below, so the overlay can show at once together
            // with the service start request.
            active = true;
            EqualizerEdgeService.sendCommand(context, null, null);
        }
        update();
    }

    public void setActive(boolean active) {
        // false hides the overlay but keeps the view, so the next showing reuses it along with its
        // current style.
        this.active = active;
        update();
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        setActive(true);
    }

    /**
     * Music started or stopped.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        update();
    }

    /**
     * Takes the overlay down and drops its view; the next showing makes a new one.
     */
    public void release() {
        // Does not go through update. Because active becomes false, the overlay stays down until
        // something sets it again, and the new view then rereads the saved settings.
        active = false;
        window.hide();
        view = null;
    }

    /**
     * With true, has the edge service post its notification again, if it runs.
     */
    public void setNotificationEnabled(boolean enabled) {
        // false does nothing here, and true only asks a running service to refresh its
        // notification.
        if (enabled && EqualizerEdgeService.isRunning()) {
            Context context = AppContext.getInstance().getContext();
            EqualizerEdgeService.sendCommand(context, "action_edge_update_notification", null);
        }
    }

    /**
     * This and the style setters below change only a live view. Calls made while no view exists
     * are lost.
     */
    public void setColors(int[] colors) {
        if (view != null) {
            view.setColors(colors);
        }
    }

    public void setShape(EdgeShape shape) {
        if (view != null) {
            view.setShape(shape);
        }
    }

    public void setDegreesSpeed(float speed) {
        if (view != null) {
            view.setDegreesSpeed(speed);
        }
    }

    public void setRotateOrientation(boolean clockwise) {
        if (view != null) {
            view.setRotateOrientation(clockwise);
        }
    }

    public void setRunMode(int runMode) {
        if (view != null) {
            view.setRunMode(runMode);
        }
    }

    public void setRunSpeed(float speed) {
        if (view != null) {
            view.setRunSpeed(speed);
        }
    }

    public void setDecorateDrawable(DrawableDecorate decorate) {
        if (view != null) {
            view.setDecorateDrawable(decorate);
        }
    }
}
