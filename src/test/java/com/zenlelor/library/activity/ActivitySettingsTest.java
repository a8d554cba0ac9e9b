/*
 * Exercises the settings screen through the click helper from MoreFragmentTest, which taps a view
 * and returns the intent it started. One test checks that three switch rows flip the values that
 * AppPreferences and PlayerSettings report. The other walks each navigation row and checks the
 * screen or action it launches, plus the two dialogs that the writing and license rows show.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.equalizer.fragment.MoreFragmentTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.dialog.ConsentDialog;
import app.ids.IdResources;
import app.player.PlayerSettings;
import app.util.AppPreferences;
import common.ClickUtils;
import com.prisario.equalizer.activity.ActivityFeedback;
import com.prisario.equalizer.activity.ActivitySubscriptionManager;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivitySettingsTest {

    /** ClickUtils keeps the last click time in a static; each test's clock starts over. */
    @Before
    public void resetClickDebounce() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /**
     * Returns the class name of the activity the tap started. The intent must be explicit, or
     * getComponent() is null and this throws.
     */
    private static String opened(Activity activity, int id) {
        return click(activity, id).getComponent().getClassName();
    }

    @Test
    public void switchRowsSaveWhatThePlayerReads() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Starting values are asserted first, so each click below is a flip from a known state.
        assertTrue(AppPreferences.getInstance().isPlayNotificationEnabled());
        assertFalse(PlayerSettings.isControlsAlwaysEnabled());
        assertFalse(PlayerSettings.isPlayerAutoStart());
        click(activity, IdResources.settings_check_play_notification);
        click(activity, IdResources.settings_defaule_eq_state);
        click(activity, IdResources.settings_play_load);
        // Each click inverted its setting, as read back from AppPreferences or PlayerSettings.
        assertFalse(AppPreferences.getInstance().isPlayNotificationEnabled());
        assertTrue(PlayerSettings.isControlsAlwaysEnabled());
        assertTrue(PlayerSettings.isPlayerAutoStart());
    }

    @Test
    public void rowsOpenTheirScreens() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals(ActivityNotificationStyle.class.getName(), opened(activity, IdResources.notification_style));
        assertEquals(ActivitySelectLanguage.class.getName(), opened(activity, IdResources.settings_ui_language));
        // The language row starts its screen for a result, with request code 13.
        assertEquals(13, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(PrivacyPolicyActivity.class.getName(), opened(activity, IdResources.settings_thrid_rl));
        assertEquals(ActivityFeedback.class.getName(), opened(activity, IdResources.settings_feedback_rl));
        assertEquals(ActivitySubscriptionManager.class.getName(), opened(activity, IdResources.settings_pro_manage));
        // Check-update fires a view intent and share wraps its intent in a chooser, so only the
        // actions are compared.
        assertEquals(Intent.ACTION_VIEW, click(activity, IdResources.settings_check_update_rl).getAction());
        assertEquals(Intent.ACTION_CHOOSER, click(activity, IdResources.btn_share).getAction());
        click(activity, IdResources.settings_grant_writing_android_rl);
        // The writing row shows a ConsentDialog under the tag DialogTips. The license row then
        // adds another fragment, so two are attached at once.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DialogTips") instanceof ConsentDialog);
        click(activity, IdResources.settings_setting_license_rl);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        // The consent dialog's cancel button closes it.
        ((ConsentDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogTips"))
                .requireView().findViewById(IdResources.buttonCancel).performClick();
        // Dismissal is a fragment transaction posted to the main looper. Without this idle, the
        // tag lookup would still find the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogTips"));
    }
}
