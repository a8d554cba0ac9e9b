/*
 * Checks the permission flow on the equalizer screen: the first-launch dialog's enable button asks
 * for RECORD_AUDIO and then POST_NOTIFICATIONS, and the notification-access dialog opens its guide
 * screen and shows a notice when access is still off on return. firstLaunch() releases any
 * existing player so it is rebuilt under this test's permissions. shown() finds a dialog among the
 * activity's fragments, and grantLast() answers the latest request as granted, so each grant can
 * lead to the next request.
 */
package app.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import app.dialog.PermissionRequestDialog;
import android.content.pm.PackageManager;
import java.util.concurrent.TimeUnit;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.dialog.EnableEqualizerDialog;
import app.ids.IdResources;
import app.util.AppPreferences;
import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.EqualizerActivity;
import dialog.NoticeDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private FragmentActivity activity;

    @Before
    public void firstLaunch() {
        if (EqualizerPlayer.isInitialized()) EqualizerPlayer.getInstance().release();
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Returns the first fragment of that type, or null when none is attached.
     */
    private <T> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Only one result code is passed back, so each request must ask for a single permission.
     */
    private ShadowActivity.PermissionsRequest grantLast() {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        // Granting in the application as well makes later permission checks agree with the
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return r;
    }

    /** First launch: recording, then notifications (API 33+); the grants reach the screen and the player. */
    @Test
    public void firstLaunchAsksRecordingThenNotifications() {
        // With notifications off, the flow goes on to ask for them after recording.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shown(EnableEqualizerDialog.class).getView().findViewById(IdResources.enableButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, grantLast().requestedPermissions);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, grantLast().requestedPermissions);
        // The recording grant reaches the player, whose visualizer is now on.
        assertTrue(EqualizerPlayer.getInstance().isVisualizerEnabled());
    }

    /** Grant button opens the notification-access guide; still off on return, the notice asks again. */
    @Test
    public void notificationAccessRequestAndNotice() {
        // The first-launch dialog is dismissed so only the access dialog is on screen.
        shown(EnableEqualizerDialog.class).dismiss();
        PermissionRequestDialog.newInstance().show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown(PermissionRequestDialog.class).getView().findViewById(IdResources.grantPermission).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ActivityNotificationAccessGide.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back from the settings page with access still off
        shadowOf(activity).callOnActivityResult(12590, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A cancelled result with access still off brings up the notice and counts one try.
        assertNotNull(shown(NoticeDialog.class));
        assertEquals(1, AppPreferences.getInstance().getNotificationAccessTryCount());
    }
}
