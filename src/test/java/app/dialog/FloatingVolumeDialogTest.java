/*
 * Checks the floating volume dialog that EqualizerService shows while music plays, with the
 * floating booster on and overlay drawing allowed. The setup starts the service and sets the
 * shared EqualizerState to playing, and each test then works the dialog that is shown. Preset
 * buttons, step buttons and the slider set the player's volume up to 100% and its boost above
 * that, and the percent label follows. Percent p maps to volume = p / 100 up to 100 and to boost =
 * (p − 100) / 100 above it, so 150% is full volume with boost 0.5.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ids.IdResources;
import app.util.AppPreferences;
import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.view.seekbar.SlopeSeekbar;
import common.ClickUtils;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import player.EqualizerPlayer;
import player.EqualizerState;

@RunWith(RobolectricTestRunner.class)
public class FloatingVolumeDialogTest {
    private ServiceController<EqualizerService> service;
    private Dialog dialog;

    /** The floating booster on, with the overlay permission: the service shows the dialog while music plays. */
    @Before
    public void showWhilePlaying() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L); // static; each test's clock starts over
        AppPreferences.getInstance().setFloatingBooster(true);
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(EqualizerService.class).create();
        // Playing is cleared first so the service sees playback start from a stop, whatever an
        // earlier test left in the shared state.
        EqualizerState.setPlaying(false);
        EqualizerState.setPlaying(true);
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @After
    public void stopService() {
        service.destroy();
    }

    private View click(View view) {
        // A second of idle first puts the click outside the 500 ms window in which the screen
        // drops a repeated click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        return view;
    }

    private String percent() {
        return ((TextView) dialog.findViewById(IdResources.floatingVolumePercent)).getText().toString();
    }

    @Test
    public void presetsButtonsAndEqualizerButton() {
        ViewGroup presets = dialog.findViewById(IdResources.volumeGroup);
        click(presets.getChildAt(2));
        assertEquals(0.6f, EqualizerPlayer.getInstance().getVolume(), 0.001f);
        assertEquals(" 60%", percent());
        // Each step button moves by 10 points, here from 60 to 50.
        click(dialog.findViewById(IdResources.floatingVolumeDown));
        assertEquals(0.5f, EqualizerPlayer.getInstance().getVolume(), 0.001f);
        click(presets.getChildAt(3));
        click(dialog.findViewById(IdResources.floatingVolumeUp));
        click(dialog.findViewById(IdResources.floatingVolumeUp));
        assertEquals(0.2f, EqualizerPlayer.getInstance().getBoost(), 0.001f); // 100 -> 110 -> 120
        assertEquals(" 120%", percent());

        // Max while the max-volume prompt is due opens the equalizer instead of applying.
        AppPreferences.getInstance().setFirstClickMaxVolume(true);
        click(presets.getChildAt(7));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", false));
        // The max preset was not applied while the prompt was due: the boost stays at the earlier
        // 0.2 and the dialog has closed.
        assertEquals(0.2f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        assertFalse(dialog.isShowing());

        // Toggling playback again brings the closed dialog back for the next check.
        EqualizerState.setPlaying(false);
        EqualizerState.setPlaying(true);
        ShadowLooper.idleMainLooper();
        click(dialog.findViewById(IdResources.floatingEqualizer));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("KEY_OPEN_EQUALIZER_TAB", false));
    }

    /** A step up, like a step down, refreshes the notification: 60 -> 70 on the volume, 100 -> 110 on the booster. */
    @Test
    public void volumeUpUpdatesTheNotification() {
        ViewGroup presets = dialog.findViewById(IdResources.volumeGroup);
        for (int preset : new int[]{2, 3}) {
            click(presets.getChildAt(preset));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Drains every service start queued so far, so the next one read comes from the up
            // click alone.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
            // Clicked without the helper's idle, because the preset click a second earlier already
            // lies outside the repeat window.
            dialog.findViewById(IdResources.floatingVolumeUp).performClick();
            Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // A missing start gives null and not a NullPointerException, so the assertion reports
            // the mismatch.
            assertEquals("action_update_notification", update == null ? null : update.getAction());
        }
    }

    /** A drag on the slider reports its progress: half way is 100 (full volume), three quarters 150 (booster 0.5). */
    @Test
    public void sliderDragSetsVolumeThenBooster() {
        SlopeSeekbar bar = dialog.findViewById(IdResources.volumeSeekbar);
        // Measured and laid out by hand at 420 × 60 so that touch x positions map onto a known
        // track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 420, 60); // the track runs from 30 to 390
        drag(bar, MotionEvent.ACTION_DOWN, 30);
        // 210 is half way along the 360 px track that starts at 30: (210 − 30) / 360 × 200 = 100.
        drag(bar, MotionEvent.ACTION_MOVE, 210);
        assertEquals(100, bar.getProgress());
        assertEquals(1f, EqualizerPlayer.getInstance().getVolume(), 0.001f);
        // 300 gives (300 − 30) / 360 × 200 = 150.
        drag(bar, MotionEvent.ACTION_MOVE, 300);
        drag(bar, MotionEvent.ACTION_UP, 300);
        assertEquals(150, bar.getProgress());
        assertEquals(0.5f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        assertEquals(" 150%", percent());
    }

    private static void drag(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // y = 30 is the bar's vertical middle; the down time and event time are both now, and
        // metaState is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 30, 0));
    }
}
