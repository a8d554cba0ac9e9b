/*
 * Hands the application to the AppContext singleton early, so code that runs during
 * attachBaseContext can already reach a context through it.
 */
package app.install;

import android.app.Application;

import util.AppContext;

public class ContextInstaller {

    /**
     * Makes the application reachable through AppContext from attachBaseContext on, before
     * onCreate runs; onCreate attaches it again.
     */
    public static void install(Application application) {
        AppContext.getInstance().attachApplication(application);
    }
}
