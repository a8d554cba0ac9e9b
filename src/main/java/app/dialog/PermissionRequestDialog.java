/*
 * Shows a themed prompt asking for notification access. Its grant button closes the prompt and
 * opens the notification-access settings with request code 12590. Any dismissal clears
 * PlayerSelectDialog's showing flag.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dialogbase.AppDialog;
import app.util.AppUtils;
import app.util.ClickDebounce;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.theme.ThemeManager;

public class PermissionRequestDialog extends AppDialog implements View.OnClickListener {

    public static PermissionRequestDialog newInstance() {
        return new PermissionRequestDialog();
    }

    @Override
    public void onClick(View v) {
        // The debounce check comes first, so a double tap cannot dismiss twice or open the
        // settings twice.
        if (ClickDebounce.isRapidClick()) return;
        dismiss();
        if (v.getId() == IdResources.grantPermission) {
            AppUtils.openNotificationAccessSettings(activity, 12590);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PlayerSelectDialog.setDialogShowing(false);
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.dialogPermissionRequest, container, false);
        ThemeManager.getInstance().applyTheme(view);
        view.findViewById(IdResources.grantPermission).setOnClickListener(this);
        return view;
    }
}
