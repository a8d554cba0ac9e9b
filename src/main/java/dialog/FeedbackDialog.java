/*
 * A MessageDialog with a feedback title, a thank-you message and a single OK button.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MessageDialog;
import app.ids.StringResources;

/**
 * Thanks the user once the feedback mail has been handed over.
 */
public class FeedbackDialog extends MessageDialog {

    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The texts are set in onCreateView, before the base builds its view, so they are there
        // again when the dialog is recreated from saved state.
        setTitle(getString(StringResources.feedback));
        setMessage(getString(StringResources.feedbackThanks));
        // Only a positive button is set, and no listener is attached to it here.
        setPositiveText(getString(StringResources.ok));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
