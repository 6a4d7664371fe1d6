package solleza;

/**
 * Work on a chart's history cache that waits until it can run; among runnable tasks the higher
 * priority goes first.
 */
public abstract class CacheTask {
    protected final TaskKey key;

    protected CacheTask(TaskKey key) {
        this.key = key;
    }

    public TaskKey getKey() {
        return key;
    }

    protected abstract boolean canExecute();

    public abstract void execute();

    protected int getPriority() {
        return 1;
    }

    /** True when the task can run now. */
    public boolean isReady() {
        return canExecute();
    }

    public int priority() {
        return getPriority();
    }
}
