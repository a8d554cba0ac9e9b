/*
 * Tests the volume page of the main screen. Preset buttons, the rotating knob and volume changes
 * made outside the app all set the music stream volume and the player's boost together, and the
 * knob shows the percent from 0 to 200. Up to 100, the percent is the stream volume as a share of
 * its maximum; above 100 the stream stays at maximum and boost = (percent − 100) / 100. The 200
 * setting goes through a ChoiceDialog first, whether it comes from the max preset or from the
 * knob. Other test classes also use start to reach this screen.
 */
package app.equalizer.fragment;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import java.util.concurrent.TimeUnit;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.greenrobot.eventbus.EventBus;
import app.dialog.ChoiceDialog;
import app.ids.IdResources;
import app.ui.BannerSizeEvent;
import app.util.AppPreferences;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.view.EqualizerSingleGroup;
import com.zenlelor.library.view.rotate.RotateViewBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class EqualizerFragment2Test {
    /** Opens the main screen on its volume page, with a player for this test's application. */
    public static FragmentActivity start() {
        // The player is a process-wide singleton: one left by an earlier test holds its old context.
        if (EqualizerPlayer.isInitialized()) EqualizerPlayer.getInstance().release();
        // Skips the first-launch guide, the permission prompts and the record-permission dialog,
        // and opens on tab 0, the volume page.
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        AppPreferences.getInstance().setFirstPermissions(false);
        AppPreferences.getInstance().setShowRecordPermissionDialog(false);
        AppPreferences.getInstance().setTabIndex(0);
        FragmentActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return a;
    }

    @Test
    public void presetsKnobAndOutsideChangesSetVolumeAndBoost() {
        FragmentActivity a = start();
        AudioManager am = (AudioManager) a.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        EqualizerSingleGroup group = a.findViewById(IdResources.volume_group);
        RotateViewBase knob = a.findViewById(IdResources.volume_rotate);

        group.getChildAt(2).performClick(); // 60 %
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The stream holds only whole steps, so 60% is rounded to the nearest step of its maximum.
        assertEquals(Math.round(0.6f * max), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(60, knob.getProgress());

        group.getChildAt(5).performClick(); // 150 %: full volume and half boost
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.5f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        assertEquals(150, knob.getProgress());

        // Max asks first; keeping it applies it and never asks again
        group.getChildAt(7).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ChoiceDialog dialog = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChoiceDialog) dialog = (ChoiceDialog) f;
        }
        // The boost stays unchanged while the dialog waits for an answer.
        assertEquals(0.5f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        dialog.getView().findViewById(IdResources.choiceCancel).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        assertEquals(200, knob.getProgress());
        assertFalse(AppPreferences.getInstance().isFirstClickMaxVolume());

        // A volume change from outside moves the knob back under 100 and clears the boost
        am.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        // The change is announced by sending the system's volume-changed broadcast by hand.
        a.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // max / 3 is integer division done before the percent is taken: with a maximum of 15, 5 ×
        // 100 / 15 = 33.3, which rounds to 33.
        assertEquals(Math.round(max / 3 * 100f / max), knob.getProgress());
        assertEquals(0f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
    }

    @Test
    public void knobTurnedToTheTopAsksAndResetRestoresTheLevel() {
        FragmentActivity a = start();
        EqualizerSingleGroup group = a.findViewById(IdResources.volume_group);
        RotateViewBase knob = a.findViewById(IdResources.volume_rotate);
        group.getChildAt(5).performClick(); // 150 %
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // one full turn clockwise from the right-hand side stops the knob at 200
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = cx / 2;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        // Twelve 30° steps make one whole turn and end where the press began.
        for (int degrees = 30; degrees <= 360; degrees += 30) {
            double angle = Math.toRadians(degrees);
            knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), 0));
        }
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx + r, cy, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(200, knob.getProgress());
        ChoiceDialog dialog = findDialog(a.getSupportFragmentManager());
        // Reset puts back the level held before the turn: boost 0.5, knob at 150 and preset 5
        // selected again.
        dialog.getView().findViewById(IdResources.choiceConfirm).performClick(); // Reset
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0.5f, EqualizerPlayer.getInstance().getBoost(), 0.001f);
        assertEquals(150, knob.getProgress());
        assertTrue(group.getChildAt(5).isSelected());
    }

    @Test
    public void bannerOfSomeHeightGetsASpaceOfThatHeight() {
        FragmentActivity a = start();
        View space = a.findViewById(IdResources.banner_space);
        // Checked straight after post with no idling, so the space must change while post runs.
        EventBus.getDefault().post(BannerSizeEvent.obtain().setHeight(150));
        assertEquals(View.VISIBLE, space.getVisibility());
        assertEquals(150, space.getLayoutParams().height);
        // Height 0 hides the space instead of giving it zero height.
        EventBus.getDefault().post(BannerSizeEvent.obtain().setHeight(0));
        assertEquals(View.GONE, space.getVisibility());
    }

    /**
     * Depth-first search through each fragment and its child fragments; returns the first
     * ChoiceDialog found, or null if there is none.
     */
    private static ChoiceDialog findDialog(androidx.fragment.app.FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            ChoiceDialog found = f instanceof ChoiceDialog ? (ChoiceDialog) f : findDialog(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
