/*
 * Builds the overlay-permission prompt on top of MessageDialog. It forces multi-line buttons
 * through the fragment arguments and feeds layout, texts and button callbacks into the parent's
 * builder. Only after the parent has built the view does it adjust paddings and margins and wire
 * the close button. The positive button asks for the overlay permission, then either marks the
 * prompt as shown or shows a failure toast.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.base.activity.AppActivity;

import app.util.OverlayPermission;
import app.ids.IdResources;
import app.ids.LayoutResources;
import app.ids.StringResources;
import util.ActivityLauncher;
import util.DensityUtil;
import util.ToastUtil;

public class ConfirmDialog extends MessageDialog {
    /**
     * The flag is written into the arguments at construction, so every instance carries it,
     * including ones the fragment manager recreates through this no-argument constructor.
     */
    public ConfirmDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMultiLinesButton", true);
        setArguments(bundle);
    }
    
    /**
     * Works on the dialog's own activity field rather than the source argument. The prompt-shown
     * flag is stored only when requestOverlayPermission returns true; otherwise the user gets the
     * failure toast.
     */
    private void onConfirmClicked(AppActivity source, int which) {
        if (OverlayPermission.requestOverlayPermission(activity)) {
            OverlayPermission.setOverlayPromptShown(true);
        } else {
            ToastUtil.show(activity, StringResources.overlayPermissionFailed);
        }
    }
    
    private static void onCancelClicked(AppActivity source, int which) {}
    
    private static void onDialogDismissed(DialogInterface di) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout, message and listeners are set before super.onCreateView builds the view.
        setLayout(LayoutResources.dialogOverlayPermission)
                .setMessage(getString(StringResources.overlayPermissionMessage))
                .setPositiveText(getString(StringResources.permission_dialog_positive))
                .setNegativeText(getString(StringResources.cancel))
                .setPositiveListener((source, which) -> onConfirmClicked(source, which))
                .setNegativeListener((source, which) -> onCancelClicked(source, which))
                .setOnDismissListener(di -> onDialogDismissed(di));
        // The lookups below need the view built here. Each one is null-checked, so a layout
        // without that id is simply skipped.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View messageLayout = view.findViewById(IdResources.messageLayout);
        if (messageLayout != null) messageLayout.setPadding(0, 0, 0, 0);
        View buttonLayout = view.findViewById(IdResources.buttonLayout);
        if (buttonLayout != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) buttonLayout.getLayoutParams();
            // The end margin is 39dp for right-to-left layouts and 27dp otherwise, converted to
            // pixels with the button row's own context.
            params.setMarginEnd(DensityUtil.dpToPx(buttonLayout.getContext(), ActivityLauncher.isRtl(buttonLayout.getContext()) ? 39f : 27f));
            buttonLayout.setLayoutParams(params);
        }
        View closeButtonView = view.findViewById(IdResources.dialogClose);
        if (closeButtonView != null) {
            // The close button is routed to this dialog's inherited click handler.
            closeButtonView.setOnClickListener(this);
        }
        return view;
    }
}
