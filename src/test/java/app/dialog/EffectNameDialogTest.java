/*
 * Exercises the effect name dialog in both its forms. The add button opens it to save the current
 * settings under a new name, and newEffectInstance opens it to rename or delete an existing
 * effect. start opens the equalizer screen and waits for its delayed work, and confirm types a
 * name and taps confirm. The player is a process-wide singleton, so stop releases it. Names that
 * are blank, already taken or over the length limit are refused with a toast, and the dialog stays
 * open with the list unchanged.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import java.util.concurrent.TimeUnit;
import app.ids.IdResources;
import common.ClickUtils;
import app.ids.StringResources;
import app.util.AppPreferences;
import com.prisario.equalizer.entity.Effect;
import com.zenlelor.library.activity.EqualizerActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import player.EqualizerPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EffectNameDialogTest {
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity activity;

    @Before
    public void start() {
        AppPreferences.getInstance().setShowFirstLaunchGuide(false);
        AppPreferences.getInstance().setTabIndex(1);
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        EqualizerPlayer.getInstance().release();
    }

    private Dialog openAdd() {
        // The screen drops a click that follows another within 500 ms (ClickUtils).
        while (!ClickUtils.isValidClick()) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        activity.findViewById(IdResources.effect_btn_add).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openRename(Effect effect) {
        // As the effect list's long press does.
        EffectNameDialog.newEffectInstance(effect).show(activity.getSupportFragmentManager(), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(IdResources.nameEdit)).setText(name);
        dialog.findViewById(IdResources.dialogConfirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void savesRenamesAndDeletesEffect() {
        confirm(openAdd(), "Mine");
        // The saved effect is copied here, and this copy is what the later contains checks look
        // for.
        Effect mine = EqualizerPlayer.getInstance().getCurrentEffect().copy();
        assertEquals("Mine", mine.getName());
        assertTrue(EqualizerPlayer.getInstance().getEffects().contains(mine));

        // After the rename the list holds the new name and no longer holds the old one.
        confirm(openRename(mine), "Ours");
        assertTrue(EqualizerPlayer.getInstance().containsName("Ours"));
        assertFalse(EqualizerPlayer.getInstance().containsName("Mine"));

        // Delete asks for confirmation in a second dialog; its positive button removes the effect
        // and shows the removed toast.
        openRename(EqualizerPlayer.getInstance().getCurrentEffect()).findViewById(IdResources.dialogDelete).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(IdResources.dialogPositive).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(EqualizerPlayer.getInstance().getEffects().contains(mine));
        assertEquals(activity.getString(StringResources.effectRemoved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesEmptyDuplicateAndTooLongNames() {
        int count = EqualizerPlayer.getInstance().getEffects().size();
        Dialog dialog = openAdd();
        // Input made only of spaces counts as empty.
        confirm(dialog, "   ");
        assertEquals(activity.getString(StringResources.nameEmpty), ShadowToast.getTextOfLatestToast());
        // Dance is already in the player's list, so it is refused as a duplicate.
        confirm(dialog, "Dance");
        assertEquals(activity.getString(StringResources.nameExists), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(count, EqualizerPlayer.getInstance().getEffects().size());

        EditText edit = dialog.findViewById(IdResources.nameEdit);
        // new String(char[81]) holds 81 NUL characters, and replacing them gives 81 x's, one over
        // the limit.
        edit.setText(new String(new char[81]).replace('\0', 'x'));
        // The field keeps the first 80 characters and shows the too-long toast when it cuts the
        // input.
        assertEquals(80, edit.getText().length());
        assertEquals(activity.getString(StringResources.nameTooLong), ShadowToast.getTextOfLatestToast());
    }
}
