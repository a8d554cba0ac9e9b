/*
 * Drives the effect list popup of the equalizer screen under Robolectric. A tap on a row makes
 * that preset the player's current effect, shows its name on the screen and closes the popup. A
 * long press opens the name dialog for that row and leaves the current effect unchanged. openPopup
 * waits out the click filter, taps the effect name and fetches the list from the newest popup
 * window, and row rebuilds rows through the list's adapter to find one by its label. The player is
 * a process-wide singleton, so stop releases it after the test.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import app.ids.IdResources;
import common.ClickUtils;
import app.util.AppPreferences;
import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.activity.EqualizerActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EffectListPopupTest {
    private ActivityController<EqualizerActivity> controller;

    @After
    public void stop() {
        controller.pause().stop().destroy();
        EqualizerPlayer.getInstance().release();
    }

    /** The row of the shown list whose name is name, as the popup's adapter builds it. */
    private static View row(ListView list, String name) {
        // Rows come from getView, so the search works whether or not the ListView has laid out
        // children; a name that is not listed fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(IdResources.effectName)).getText().toString())) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    private ListView openPopup(EqualizerActivity activity) {
        // The screen drops a click that follows another within 500 ms (ClickUtils).
        while (!ClickUtils.isValidClick()) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A further 600 ms puts the tap clearly past that window.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(IdResources.effect_name_text).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdResources.effectList);
    }

    @Test
    public void tapSelectsPresetWithItsBandsAndLongPressOpensRename() {
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        AppPreferences.getInstance().setTabIndex(1);
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        EqualizerActivity activity = controller.get();
        // Lets the activity's posted and delayed start-up work run before the first tap.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        row(openPopup(activity), "Rock").performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Effect current = EqualizerPlayer.getInstance().getCurrentEffect();
        assertEquals("Rock", current.getDisplayName(activity));
        assertEquals("Rock", ((TextView) activity.findViewById(IdResources.effect_name_text)).getText().toString());
        assertFalse(activity.getPopupPanel().isShowing());
        // Every listed effect equal to the current one must carry the same band values, so the tap
        // applied the preset's bands and not just its name.
        for (Object effect : EqualizerPlayer.getInstance().getEffects()) {
            if (effect.equals(current)) assertArrayEquals(((Effect) effect).getBands(), current.getBands());
        }

        // The popup closed after the tap, so it is opened again for the long press.
        row(openPopup(activity), "Jazz").performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Jazz", ((EditText) dialog.findViewById(IdResources.nameEdit)).getText().toString());
        assertEquals("Rock", EqualizerPlayer.getInstance().getCurrentEffect().getDisplayName(activity));
    }
}
