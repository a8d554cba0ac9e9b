/*
 * Shared setup for fragment dialogs. On attach, the host is cast to AppActivity; on create, the
 * no-title style is set. On each start, the window gets the theme's background and a computed
 * width. show adds a duplicate guard for dialogs that have an id and remembers which manager was
 * used.
 */
package dialogbase;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisario.base.activity.AppActivity;

import app.theme.ThemeManager;

/**
 * Base of the app's dialogs: a titleless window on the theme's dialog background, getDialogWidth
 * wide. A dialog with a getDialogId shows once at a time.
 */
public abstract class AppDialog extends DialogFragment {

    protected AppActivity activity;
    private FragmentManager ownerManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is unchecked, so the dialog may only be attached to an AppActivity; any other
        // host throws ClassCastException.
        activity = (AppActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing getTheme keeps the dialog's current theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists only after the dialog is created, so the size is applied in
        // onStart and again at every start.
        applyWindowSize(getResources().getConfiguration());
    }

    protected void applyWindowSize(Configuration config) {
        // Nothing is applied when there is no dialog or window.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ThemeManager.getInstance().getDialogBackground(activity));
            window.setLayout(getDialogWidth(config), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 0 means the dialog has no id. */
    protected int getDialogId() {
        return 0;
    }

    /** 90 % of the screen's shorter side, in pixels; -1 fills the width. */
    protected int getDialogWidth(Configuration config) {
        float density = getResources().getDisplayMetrics().density;
        // A 360 × 640 dp screen at density 3 gives round(360 × 0.9 × 3) = 972 px.
        return Math.round(Math.min(config.screenWidthDp, config.screenHeightDp) * 0.9f * density);
    }

    /** The fragment manager this dialog was shown with; it stays valid after a dismiss. */
    public FragmentManager getOwnerFragmentManager() {
        return ownerManager;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The guard applies only when the tag is null. A dialog with id 5 gets the tag "dialog_5",
        // and a second show returns while that tag is still in the manager; callers that pass
        // their own tag skip the check.
        if (tag == null && getDialogId() != 0) {
            tag = "dialog_" + getDialogId();
            if (manager.findFragmentByTag(tag) != null) {
                return;
            }
        }
        ownerManager = manager;
        super.show(manager, tag);
    }
}
