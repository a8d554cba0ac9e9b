/*
 * Listens to activity lifecycle callbacks and acts only in onActivityStopped. When that stop
 * leaves no started activity, it saves the state of an EqualizerPlayer that already exists; all
 * other callbacks are empty.
 */
package player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import util.AppContext;

/**
 * Saves the player's state when the app goes to the background: no activity is started any more,
 * as AppContext counts them (it is registered first, so its count is already up to date here).
 */
public class PlayerEventHandler implements Application.ActivityLifecycleCallbacks {

    public static boolean isBackground() {
        return AppContext.getInstance().getStartedCount() == 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // isInitialized is checked first, so getInstance is reached only when it reports true. A
        // stop between two of the app's activities, with another still started, saves nothing.
        if (isBackground() && EqualizerPlayer.isInitialized()) {
            EqualizerPlayer.getInstance().saveState();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
