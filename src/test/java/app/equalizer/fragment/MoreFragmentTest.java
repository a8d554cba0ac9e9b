/*
 * Tests for the drawer's more rows on the equalizer screen: each row must start its screen, the
 * floating-booster switch must ask for overlay permission, and the visualizer, reset, feedback and
 * edge-preview rows must update EqualizerPlayer, AppPreferences or their views. start() builds the
 * activity, drains the screens it started at launch and opens the drawer. click() spaces every
 * click a second apart, and the @Before hook clears ClickUtils' static click time, so each click
 * passes the debounce. Tests that need RECORD_AUDIO grant it before start(), because the player
 * keeps the permissions it was made with.
 */
package app.equalizer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.dialog.ConfirmDialog;
import app.dialog.SeekBarLevelDialog;
import app.equalizer.R;
import app.player.PlayerSettings;
import app.util.AppPreferences;
import common.ClickUtils;
import edge.EdgeManager;
import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.ActivityPreset;
import com.zenlelor.library.activity.ActivitySettings;
import com.zenlelor.library.activity.ActivityTheme;
import com.zenlelor.library.activity.ActivityWidget;
import com.zenlelor.library.activity.EqualizerActivity;
import player.EqualizerPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreFragmentTest {
    /**
     * start() sets this and destroy() needs it, so every test must call start().
     */
    private ActivityController<EqualizerActivity> controller;

    @After
    public void destroy() { // its fragments stop hearing the player's events
        controller.pause().stop().destroy();
    }

    private EqualizerActivity start() {
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        EqualizerActivity activity = (controller = Robolectric.buildActivity(EqualizerActivity.class)).setup().get();
        // Eleven idle seconds let the work posted at launch run before the test begins.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        // The empty loop body is enough: each call removes one queued intent, so click() later
        // sees only what its own click started.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // Passing false skips the animation, so the drawer rows are on screen at once.
        activity.getDrawerLayout().openDrawer(Gravity.START, false);
        return activity;
    }

    /** ClickUtils keeps the last click time in a static; each test's clock starts over. */
    @Before
    public void resetClickDebounce() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** Clicks a view as a user would, a second apart from other clicks; returns the screen it starts. */
    public static Intent click(Activity activity, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // This is null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() {
        EqualizerActivity activity = start();
        int[] rows = {R.id.more_edge, R.id.more_theme, R.id.more_preset, R.id.more_widget, R.id.more_settings};
        Class<?>[] screens = {ActivityEdgeLighting.class, ActivityTheme.class, ActivityPreset.class, ActivityWidget.class, ActivitySettings.class};
        for (int i = 0; i < rows.length; i++) {
            // A row that starts nothing would make getComponent() throw on null here.
            assertEquals(screens[i].getName(), click(activity, rows[i]).getComponent().getClassName());
        }
        Intent share = click(activity, R.id.more_share);
        // Sharing goes through a chooser, and the ACTION_SEND intent is in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void floatingBoosterNeedsOverlayPermission() {
        EqualizerActivity activity = start();
        Fragment more = activity.getSupportFragmentManager().findFragmentByTag("MoreFragment");
        SwitchCompat lock = activity.findViewById(R.id.more_lock_switch);
        // With overlay drawing denied, the lock row must ask for permission instead of switching
        // on.
        ShadowSettings.setCanDrawOverlays(false);
        click(activity, R.id.more_lock);
        // The confirm dialog is expected to be the more fragment's first child fragment.
        ConfirmDialog dialog = (ConfirmDialog) more.getChildFragmentManager().getFragments().get(0);
        assertFalse(lock.isChecked());
        dialog.getView().findViewById(R.id.dialogPositive).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the switch turns on and the preference follows, and a
        // second click clears the preference.
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, R.id.more_lock);
        assertTrue(lock.isChecked());
        assertTrue(AppPreferences.getInstance().isFloatingBooster());
        click(activity, R.id.more_lock);
        assertFalse(AppPreferences.getInstance().isFloatingBooster());
    }

    /** Switched on in the drawer, the visualizer stays on while other screens come and go (EnableEqualizerDialogTest feeds it). */
    @Test
    public void visualizerSwitchStaysOnAcrossScreens() {
        if (EqualizerPlayer.isInitialized()) EqualizerPlayer.getInstance().release(); // made with an earlier test's permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PlayerSettings.setVisualizerEnabled(false); // switched off in an earlier run
        EqualizerActivity activity = start();
        click(activity, R.id.more_voice);
        assertTrue(EqualizerPlayer.getInstance().isVisualizerEnabled());
        // A whole other screen is built and destroyed on top, and both the player's visualizer
        // flag and the drawer switch must survive it.
        Robolectric.buildActivity(ActivitySettings.class).setup().pause().stop().destroy();
        assertTrue(EqualizerPlayer.getInstance().isVisualizerEnabled());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.more_voice_switch)).isChecked());
    }

    @Test
    public void visualizerResetAndFeedbackRows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EqualizerActivity activity = start();
        // The visualizer state may be left over from earlier tests, so only the toggle is checked.
        boolean visualizer = EqualizerPlayer.getInstance().isVisualizerEnabled();
        click(activity, R.id.more_voice);
        assertEquals(!visualizer, EqualizerPlayer.getInstance().isVisualizerEnabled());

        EqualizerPlayer.getInstance().setEnabled(false, true);
        // The push label row turns the equalizer back on after it was switched off in the player.
        click(activity, R.id.more_push_label);
        assertTrue(EqualizerPlayer.getInstance().isEnabled());
        click(activity, R.id.more_feed);
        for (int frame = 0; frame < 100; frame++) { // the drawer slides shut as frames are drawn
            activity.getDrawerLayout().computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // The feedback row's SeekBarLevelDialog is only looked for after the loop has let the
        // drawer slide shut.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SeekBarLevelDialog));
    }

    /** Picking a preset with as many colours as the last one repaints the edge row's dots. */
    @Test
    public void edgePreviewRepaintsASameSizedPreset() {
        EqualizerActivity activity = start();
        View preview = activity.findViewById(R.id.more_edge_preview);
        AppPreferences.getInstance().setUsePresetEdge(true);
        AppPreferences.getInstance().setPresetEdgePosition(0);
        EdgeManager.getInstance().apply();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drawing clears the view's dirty flag, so isDirty() afterwards reflects only an
        // invalidate caused by the next apply.
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        AppPreferences.getInstance().setPresetEdgePosition(3); // two colours, as preset 0
        EdgeManager.getInstance().apply();
        assertTrue(preview.isDirty());
    }
}
