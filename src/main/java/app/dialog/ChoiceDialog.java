/*
 * Shows a themed yes/no dialog and reports the answer through two optional callbacks. A button
 * click records the choice, calls the confirm listener with it and then dismisses. The dismiss
 * path then calls the close listener with the recorded result, so for a button click onConfirm
 * runs before onClose. Any dismissal that did not come from the cancel button, such as a back
 * press, reaches the close listener as confirmed.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import dialogbase.AppDialog;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;

public class ChoiceDialog extends AppDialog implements View.OnClickListener {
    /**
     * Set only by the cancel button. onDismiss reads it to tell a refusal apart from every other
     * way of closing.
     */
    private boolean clickedNo = false;
    private CloseListener closeListener;
    private ConfirmListener confirmListener;
    private boolean confirmed = false;

    public static ChoiceDialog newInstance() {
        return new ChoiceDialog();
    }

    /**
     * Looks up by tag only, so any fragment registered under the same tag counts, not just a
     * ChoiceDialog.
     */
    public static boolean isDialogShown(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) != null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdResources.choiceConfirm) {
            confirmed = true;
            clickedNo = false;
            if (confirmListener != null) {
                confirmListener.onConfirm(true);
            }
        } else if (v.getId() == IdResources.choiceCancel) {
            confirmed = false;
            clickedNo = true;
            if (confirmListener != null) {
                confirmListener.onConfirm(false);
            }
        }
        // Dismissing only after the listener call keeps the order fixed: onConfirm first, then
        // onClose from onDismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal with no cancel click, for example a back press, is reported as confirmed.
        if (!clickedNo) confirmed = true;
        if (closeListener != null) {
            closeListener.onClose(confirmed);
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialogChoice, container, false);
        ThemeManager.getInstance().applyTheme(view);
        view.findViewById(IdResources.choiceConfirm).setOnClickListener(this);
        view.findViewById(IdResources.choiceCancel).setOnClickListener(this);
        return view;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Despite the name, this sets the CloseListener that onDismiss calls.
     */
    public void setDismissListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose(boolean confirmed);
    }

    public interface ConfirmListener {
        void onConfirm(boolean confirmed);
    }
}
