package player.callback;

import android.view.View;

/**
 * Listener for render view usage.
 */
public interface ViewRenderListener {
    /**
     * Called with the player view and the Android view bound to it.
     */
    void onViewBound(PlayerView playerView, View view);
}
