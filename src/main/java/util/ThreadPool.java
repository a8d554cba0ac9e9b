/*
 * Splits work between a shared cached thread pool for background tasks and a handler on the main
 * looper for UI tasks, both reached through one singleton made at class load.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work on a shared pool; UI work on the main looper's handler. */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();
    /**
     * Bound to the main looper, so posts run on the UI thread whatever thread calls post.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Idle threads are reused, and new ones are made without limit as tasks arrive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of that exact Runnable; a task already running or handed to
        // the executor is not affected.
        HANDLER.removeCallbacks(runnable);
    }
}
