/*
 * Gives a Runnable a name fixed at construction and read through getName; subclasses supply run.
 */
package task;

/** Tasks queued by name. */
public abstract class TaskQueue {

    public abstract static class NamedRunnable implements Runnable {
        private final String name;

        public NamedRunnable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
