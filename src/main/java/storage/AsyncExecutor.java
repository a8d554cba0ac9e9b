package storage;

import util.ThreadPool;

/** Runs storage work off the main thread. */
public abstract class AsyncExecutor {

    public static void execute(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }
}
