package obtator.jutils.thread;

/**
 * Runs tasks once on the event thread after a delay in milliseconds.
 */
public class DelayedRunner {
    private final DelayedTask task;

    private DelayedRunner(DelayedTask task) {
        this.task = task;
    }

    public static void runLater(int delay, Runnable task) {
        DelayedTask.create(delay, task).restart();
    }

    /** Like runLater, with a handle that can still cancel the run. */
    public static DelayedRunner schedule(int delay, Runnable task) {
        DelayedRunner runner = new DelayedRunner(DelayedTask.create(delay, task));
        runner.task.restart();
        return runner;
    }

    /** A runner that runs the task once the delay has passed after each restart. */
    public static DelayedRunner create(int delay, Runnable task) {
        return new DelayedRunner(DelayedTask.create(delay, task));
    }

    public void restart() {
        task.restart();
    }

    public void cancel() {
        task.cancel();
    }
}
