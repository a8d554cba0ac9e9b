/*
 * A MessageDialog asking for notification access, with a cancel button and a button that reopens
 * the access settings page.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MessageDialog;
import app.ids.StringResources;
import app.util.AppUtils;

/**
 * Shown when notification access is still off after its settings page: asks once more and can
 * open that page again.
 */
public class NoticeDialog extends MessageDialog {

    /**
     * Takes no arguments, since everything is set in onCreateView.
     */
    public static NoticeDialog newInstance() {
        return new NoticeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here rather than in newInstance, so a recreated dialog has them too.
        setTitle(getString(StringResources.permission_dialog_title));
        setMessage(getString(StringResources.permission_dialog_message));
        // No listener is given for cancel here.
        setNegativeText(getString(StringResources.cancel));
        setPositiveText(getString(StringResources.permission_dialog_positive));
        // The lambda uses only its own arguments, so it keeps no reference to an activity from an
        // earlier creation of the dialog.
        setPositiveListener((host, which) -> AppUtils.openNotificationAccessSettings(host, 12590));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
