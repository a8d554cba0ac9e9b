/*
 * On every configuration change, lets the base dialog handle it first and then calls
 * applyWindowSize with the new configuration to size the window again.
 */
package base;

import android.content.res.Configuration;

import dialogbase.AppDialog;

/** A dialog that takes its width again when the configuration (e.g. orientation) changes. */
public abstract class ResizableDialog extends AppDialog {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyWindowSize(newConfig);
    }
}
