package obtator.jutils.thread;

import javax.swing.Timer;

/**
 * Runs a task once on the event thread after a delay in milliseconds; a restart starts the delay again.
 */
public class DelayedRunner {
    private final Timer timer;

    private DelayedRunner(int delay, Runnable task) {
        timer = new Timer(delay, new TaskRunner(task));
        timer.setRepeats(false);
    }

    public static void runLater(int delay, Runnable task) {
        create(delay, task).restart();
    }

    /** Like runLater, with a handle that can still cancel the run. */
    public static DelayedRunner schedule(int delay, Runnable task) {
        DelayedRunner runner = create(delay, task);
        runner.restart();
        return runner;
    }

    /** A runner that runs the task once the delay has passed after each restart. */
    public static DelayedRunner create(int delay, Runnable task) {
        return new DelayedRunner(delay, task);
    }

    public void restart() {
        timer.restart();
    }

    public void cancel() {
        timer.stop();
    }
}
