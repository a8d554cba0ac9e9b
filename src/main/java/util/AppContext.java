/*
 * A singleton registered as the application's activity lifecycle callback. It keeps an ordered
 * list of live activities, moving each to the end when created or resumed and dropping it when
 * destroyed, so the last entry is the top activity and exit can finish them newest first. A
 * counter rises on start and falls on stop, and every change is pushed to the mode listeners. It
 * also holds a few app-wide flags.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and follows its activities: the top one, how many are started (the mode
 * passed to OnModeChangeListener), and finishing them all on exit.
 */
public class AppContext implements Application.ActivityLifecycleCallbacks {

    public interface OnModeChangeListener {
        void onModeChanged(int newMode);
    }

    /**
     * Created when the class loads; every caller shares this instance and its lists.
     */
    private static final AppContext INSTANCE = new AppContext();

    private Application application;
    /**
     * Ordered from oldest to newest by last create or resume; entries stay until
     * onActivityDestroyed removes them.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<OnModeChangeListener> listeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; zero means none is started.
     */
    private int startedCount;
    private boolean initialized;
    private boolean welcomeShown;
    private boolean debug;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /**
     * Unregisters from any earlier application first, so attaching twice never delivers each
     * callback twice.
     */
    public void attachApplication(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getContext() {
        return application;
    }

    public void register(Application.ActivityLifecycleCallbacks callbacks) {
        // Needs attachApplication first; before that application is null.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public void addListener(OnModeChangeListener listener) {
        // Duplicates are ignored, so a listener added twice is still called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Activity getTopActivity() {
        // Null when no activity is tracked, for example before the first onActivityCreated.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every open activity, newest first. */
    public void exit() {
        // Walks from the end because the newest activities sit last; finish only schedules
        // destruction, so the list does not change during this loop.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Activities already finishing are skipped, so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isWelcomeShown() {
        return welcomeShown;
    }

    public void setWelcomeShown(boolean welcomeShown) {
        this.welcomeShown = welcomeShown;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getStartedCount() {
        return startedCount;
    }

    private void setStartedCount(int count) {
        startedCount = count;
        // Iterates a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnModeChangeListener listener : new ArrayList<>(listeners)) {
            listener.onModeChanged(count);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remove then add keeps each activity once and moves it to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving from one screen to the next, the new one starts (count 2) before the old one
        // stops (count 1), so the count does not fall to 0 in between.
        setStartedCount(startedCount + 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resumed activity becomes the top one.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Never goes below zero, for example for a stop whose start came before this callback was
        // registered.
        if (startedCount > 0) {
            setStartedCount(startedCount - 1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The only place entries leave the list.
        activities.remove(activity);
    }
}
