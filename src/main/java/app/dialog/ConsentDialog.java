/*
 * Shows a themed consent notice with two buttons and records the outcome in the accepted and
 * declined flags. Each button sets both flags before calling dismiss, so onDismiss sees the
 * choice.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ids.IdResources;
import app.ids.LayoutResources;

import app.theme.ThemeManager;

import dialogbase.AppDialog;

public class ConsentDialog extends AppDialog implements View.OnClickListener {
    private boolean declined;
    private boolean accepted;

    public static ConsentDialog newInstance() {
        return new ConsentDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdResources.buttonCancel) {
            accepted = true;
            declined = false;
        } else if (v.getId() == IdResources.buttonOk) {
            accepted = false;
            declined = true;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal that no click marked as declined counts as accepted.
        if (!declined) accepted = true;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialogConsent, container, false);
        ThemeManager.getInstance().applyTheme(view);
        ((TextView) view.findViewById(IdResources.noticeText)).setTextColor(ThemeManager.getInstance().isDarkTheme() ? 0xCC000000 : 0xCCFFFFFF);
        view.findViewById(IdResources.buttonCancel).setOnClickListener(this);
        view.findViewById(IdResources.buttonOk).setOnClickListener(this);
        return view;
    }
}
