/*
 * Walks the record-audio path of the visualizer feature from the drawer. The drawer row opens
 * EnableEqualizerDialog, its enable button requests RECORD_AUDIO, and the granted result turns the
 * player's visualizer on. The test then posts a playing state and feeds the running capture a
 * fixed FFT through Robolectric's ShadowVisualizer. Finally it reads the private level of the left
 * visualizer view by reflection to see that the data reached the screen.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.view.Gravity;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.greenrobot.eventbus.EventBus;
import app.equalizer.R;
import app.equalizer.fragment.EqualizerFragment2Test;
import app.ids.IdResources;
import app.util.AppPreferences;
import com.zenlelor.library.view.visualizer.VisualizerViewBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVisualizer;
import playback.PlayStateEvent;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class EnableEqualizerDialogTest {
    private static void idle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Drawer's visualizer row: notice, enable, permission granted, the visualizer runs. */
    @Test
    public void visualizerRowAsksForRecordingThenTurnsOn() throws Exception {
        FragmentActivity a = EqualizerFragment2Test.start();
        // Set after start(), which clears this flag.
        AppPreferences.getInstance().setShowRecordPermissionDialog(true);
        // Robolectric never settles the drawer's slide, so it is moved without animation
        DrawerLayout drawer = a.findViewById(IdResources.drawerLayout);
        drawer.openDrawer(Gravity.START, false);
        a.findViewById(R.id.more_voice).performClick();
        drawer.closeDrawer(Gravity.START, false);
        idle();
        EnableEqualizerDialog dialog = null;
        // The last EnableEqualizerDialog among the activity's fragments is used; if none was
        // shown, the next line fails with a NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnableEqualizerDialog) dialog = (EnableEqualizerDialog) f;
        }
        dialog.getView().findViewById(IdResources.enableButton).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertFalse(EqualizerPlayer.getInstance().isVisualizerEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The shadow only records the permission request, so its result is delivered by hand with
        // the recorded request code.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(EqualizerPlayer.getInstance().isVisualizerEnabled());

        // FFT data from the running capture lights the volume page's visualizers while playing
        EventBus.getDefault().post(new PlayStateEvent(true));
        // The player's Visualizer sits in a private field and is reached by reflection so that its
        // shadow can be fed data.
        Field field = EqualizerPlayer.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer capture = Shadow.extract(field.get(EqualizerPlayer.getInstance()));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte gets the same non-zero magnitude.
                Arrays.fill(fft, (byte) 60);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        idle();
        Field level = VisualizerViewBase.class.getDeclaredField("level");
        level.setAccessible(true);
        // level is private to VisualizerViewBase; a value above 0.3 shows that the capture reached
        // the view.
        assertTrue(level.getFloat(a.findViewById(IdResources.visualizer_left)) > 0.3f);
    }
}
