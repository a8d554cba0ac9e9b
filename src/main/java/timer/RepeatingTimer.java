/*
 * Drives a repeating task through the view's message queue. create posts the first tick after the
 * initial delay; each tick runs the task and then reposts itself one period later while running is
 * true. pause clears the flag and removes any pending tick, and resume sets it again and posts a
 * new tick.
 */
package timer;

import android.view.View;

/**
 * Runs a task on the view's thread after a first delay, then every period, until paused.
 */
public class RepeatingTimer {
    private final View view;
    private final long period;
    private final Runnable task;
    private boolean running;

    /**
     * One fixed instance is posted every time, so removeCallbacks in pause finds exactly the
     * pending tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The task may pause the timer; the next tick is posted only while still running.
            task.run();
            if (running) {
                view.postDelayed(this, period);
            }
        }
    };

    private RepeatingTimer(View view, long period, Runnable task) {
        this.view = view;
        this.period = period;
        this.task = task;
    }

    public static RepeatingTimer create(View view, long initialDelay, long period, Runnable task) {
        RepeatingTimer timer = new RepeatingTimer(view, period, task);
        timer.running = true;
        view.postDelayed(timer.tick, initialDelay);
        return timer;
    }

    public void pause() {
        running = false;
        view.removeCallbacks(tick);
    }

    /** Starts again one period from now; does nothing while running. */
    public void resume() {
        if (!running) {
            running = true;
            view.postDelayed(tick, period);
        }
    }
}
