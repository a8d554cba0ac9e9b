/*
 * Builds every screen through fixed hooks and tracks two states across its lifetime. The
 * foreground flag, set on post-resume and cleared on pause, decides whether postTask runs a task
 * at once or queues it for the next post-resume. The paid state is read from EqualizerConfig when
 * the content is created and again on each resume. When it differs from the last value seen,
 * onVipStatusChanged sets the window up again.
 */
package com.prisario.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import equalizer.preset.EqualizerConfig;
import task.TaskQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. onCreate runs the hooks in order: onPreCreate (true stops here),
 * setupWindow, createContentView (from getLayoutId), initViews, onContentCreated.
 */
public abstract class AppActivity extends AppCompatActivity {

    protected View rootView;
    protected boolean foreground;
    /**
     * True when the activity was rebuilt from saved state, for example after a rotation.
     */
    private boolean recreated;
    /**
     * The last value seen of !EqualizerConfig.enabled, compared on each resume.
     */
    private boolean vip;
    private final List<TaskQueue.NamedRunnable> pendingTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before onPreCreate, so subclasses can already ask isRecreated there.
        recreated = savedInstanceState != null;
        if (onPreCreate(savedInstanceState)) {
            // An early return leaves the screen without content and leaves vip at false, so the
            // first onResume may call onVipStatusChanged.
            return;
        }
        if (isFullScreen()) {
            // Added before setupWindow and setContentView, so the window is full screen from its
            // first layout.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setupWindow(savedInstanceState);
        rootView = createContentView();
        setContentView(rootView);
        initViews(rootView, savedInstanceState);
        onContentCreated();
    }

    /** Returns true when the screen must not be built (it has finished itself). */
    protected boolean onPreCreate(Bundle savedInstanceState) {
        return false;
    }

    protected void setupWindow(Bundle savedInstanceState) {
        setTranslucentStatus(true);
    }

    protected View createContentView() {
        // Passing the content frame as parent lets the layout's root parameters be resolved, while
        // attachToRoot false leaves the adding to setContentView.
        return getLayoutInflater().inflate(getLayoutId(), findViewById(android.R.id.content), false);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected void onContentCreated() {
        // Seeds the paid state, so the first onResume reports a change only if it moved in
        // between.
        vip = !EqualizerConfig.enabled;
    }

    public View getContentView() {
        return rootView;
    }

    public boolean isRecreated() {
        return recreated;
    }

    public boolean isFullScreen() {
        return false;
    }

    /** Bars drawn transparent over the content; a full-screen window has none. */
    public boolean isTransparentBar() {
        return !isFullScreen();
    }

    public boolean isBackEnabled() {
        return true;
    }

    public void setTranslucentStatus(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }

    /**
     * Runs the task now while the screen is in front, else when it next resumes; with
     * replaceSameName a waiting task of the same name gives way to it.
     */
    public void postTask(TaskQueue.NamedRunnable task, boolean replaceSameName) {
        if (foreground) {
            task.run();
            return;
        }
        // Walks backwards, so removing an entry does not shift the ones still to be checked; with
        // replaceSameName false the loop never runs.
        for (int i = pendingTasks.size() - 1; replaceSameName && i >= 0; i--) {
            if (pendingTasks.get(i).getName().equals(task.getName())) {
                pendingTasks.remove(i);
            }
        }
        pendingTasks.add(task);
    }

    /** Called when the paid state differs from the one last seen; the window follows it. */
    public void onVipStatusChanged(boolean isVip) {
        setupWindow(null);
    }

    /** Called as the screen comes to the front (true) or leaves it (false). */
    protected void onSceneChanged(boolean visible) {
        foreground = visible;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean paid = !EqualizerConfig.enabled;
        if (paid != vip) {
            vip = paid;
            onVipStatusChanged(paid);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Marked foreground before the queue runs, so tasks posted from inside those tasks run
        // immediately.
        onSceneChanged(true);
        // Copied and cleared before running, so any task posted during the run goes to a fresh
        // list, not the one being walked.
        List<TaskQueue.NamedRunnable> ready = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : ready) {
            task.run();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so tasks posted from this point on are queued.
        onSceneChanged(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }
}
