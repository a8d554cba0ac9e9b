/*
 * Keeps one on/off flag in a private preferences file and mirrors it into a LiveData so that
 * screens follow its changes. The lazily created singleton seeds the LiveData from the stored flag
 * at construction. setEnabled writes the preference before publishing, so an observer that arrives
 * later still reads the current value. The class also opens the app's store page.
 */
package feature;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import util.AppContext;

/**
 * The switchable extra feature (the settings' label row turns it on and off; while on, the drawer
 * shows its option row). Its state is kept, and observers hear each change.
 */
public final class FeatureToggles {

    private static FeatureToggles instance;
    private final SharedPreferences preferences;
    private final MutableLiveData<ToggleEvent> state = new MutableLiveData<>();

    private FeatureToggles(Context context) {
        preferences = context.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE);
        // Seeding the LiveData gives the first observer the stored state right away, instead of no
        // value until the first change.
        state.setValue(new ToggleEvent(isEnabled()));
    }

    public static synchronized FeatureToggles getInstance() {
        if (instance == null) {
            instance = new FeatureToggles(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean("enabled", enabled).apply();
        // MutableLiveData.setValue must run on the main thread, so setEnabled is for main-thread
        // callers only.
        state.setValue(new ToggleEvent(enabled));
    }

    /** The observer hears the current state at once and each change while owner is active. */
    public void observe(LifecycleOwner owner, Observer<ToggleEvent> observer) {
        state.observe(owner, observer);
    }

    /** Opens the app's store page, where an update is offered if there is one. */
    public void checkUpdate(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
