/*
 * Attaches a menu click listener to a toolbar.
 */
package core;

import androidx.appcompat.widget.Toolbar;

import com.prisario.equalizer.activity.ActivityBillingPurchase;

import app.ids.IdResources;

/** Wires a screen's toolbar menu: its pro item opens the purchase screen. */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void setupToolbar(Toolbar toolbar) {
        toolbar.setOnMenuItemClickListener(item -> {
            // Only the pro item is consumed; every other item returns false and is left unhandled
            // by this listener.
            if (item.getItemId() == IdResources.pro) {
                ActivityBillingPurchase.start(toolbar.getContext());
                return true;
            }
            return false;
        });
    }
}
