/*
 * Static gate for the player chooser: a flag blocks a second dialog while one is up, and
 * showDialog opens a new one only while the activity can still take a fragment transaction.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtils;

/**
 * The music player chooser: lists the installed players in a MusicPlayerListDialog. One at a
 * time; the dialogs it leads to clear the flag when they close.
 */
public class PlayerSelectDialog {

    private static boolean dialogShowing;

    public static boolean isDialogShown() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** fromPlayControl: the chosen player is launched too. */
    public static void showDialog(FragmentActivity activity, boolean fromPlayControl) {
        // Showing after the state is saved would throw IllegalStateException, so such calls are
        // dropped.
        if (dialogShowing || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Set before showing; only setDialogShowing clears it, so until then every call returns
        // early.
        dialogShowing = true;
        MusicPlayerListDialog.newInstance(AppUtils.getMusicPlayerList(activity), fromPlayControl)
                .show(activity.getSupportFragmentManager(), null);
    }
}
