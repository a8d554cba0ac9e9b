/*
 * Drives the volume dialog activity against EqualizerPlayer's volume, which the test reads back as
 * a step out of 15. Setting the player to 0.2 before launch shows that the bar starts from the
 * player's value. A drag, the mute switch and a volume-up key each change both the player and the
 * label. The static isVisible flag is followed from setup to destroy, while an idle timer finishes
 * the activity.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ids.IdResources;
import com.prisario.music.view.SeekBar;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityVolumeDialogTest {

    /** The music stream's step (of 15) as the player set it. */
    private static int streamVolume() {
        // Converts the player's volume fraction to a step: 0.2 × 15 = 3 and 0.6 × 15 = 9. Rounding
        // absorbs float error such as 8.9999.
        return Math.round(EqualizerPlayer.getInstance().getVolume() * 15);
    }

    /** Dragging the main bar sets the music volume, the switch mutes and unmutes, volume keys step it, idle closes. */
    @Test
    public void barsMuteKeysAndAutoClose() {
        EqualizerPlayer.getInstance().setVolume(0.2f, 0);
        ActivityController<ActivityVolumeDialog> controller = Robolectric.buildActivity(ActivityVolumeDialog.class).setup();
        ActivityVolumeDialog dialog = controller.get();
        assertTrue(ActivityVolumeDialog.isVisible());
        SeekBar main = dialog.findViewById(IdResources.dialog_volume_seekbar_main);
        // The bar opens at step 3 because the player was set to 0.2 before setup.
        assertEquals(3, main.getProgress());

        // The track runs from the left padding to the width minus the right padding. The drag
        // positions below are fractions of that span.
        float start = main.getPaddingLeft(), end = main.getWidth() - main.getPaddingRight(), y = main.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag goes from 20% to 60% of the track, so the bar ends at step 9 of 15 and the
        // player follows.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start + (end - start) * 0.2f, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, start + (end - start) * 0.6f, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, start + (end - start) * 0.6f, y, 0));
        assertEquals(9, main.getProgress());
        assertEquals(9, streamVolume());
        assertEquals("9", ((TextView) dialog.findViewById(IdResources.dialog_volume_text_main)).getText().toString());

        View mute = dialog.findViewById(IdResources.dialog_volume_btn_switch_main);
        // Muting drops the stream to 0 and selects the switch. The second click brings back step
        // 9, so the level from before muting is kept.
        mute.performClick();
        assertEquals(0, streamVolume());
        assertTrue(mute.isSelected());
        mute.performClick();
        assertEquals(9, streamVolume());

        // Calling onKeyDown directly skips key dispatch. One press raises the volume by one step,
        // from 9 to 10, and updates the label.
        dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(10, streamVolume());
        assertEquals("10", ((TextView) dialog.findViewById(IdResources.dialog_volume_text_main)).getText().toString());

        // After 4 seconds of idle the dialog is still open, and after 2 more it has finished, so
        // the auto close falls between those points.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(dialog.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(dialog.isFinishing());
        controller.destroy();
        // isVisible is checked after destroy, the point at which it is expected to have cleared.
        assertFalse(ActivityVolumeDialog.isVisible());
    }
}
