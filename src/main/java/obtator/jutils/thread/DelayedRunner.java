package obtator.jutils.thread;

/**
 * Runs tasks once on the event thread after a delay in milliseconds.
 */
public class DelayedRunner {
    public static void runLater(int delay, Runnable task) {
        DelayedTask.create(delay, task).restart();
    }
}
