package obtator.jutils.thread;

import javax.swing.Timer;

/**
 * Runs a task on the event thread once a delay has passed since the last restart.
 */
public class DelayedTask {
    private final Timer timer;

    private DelayedTask(int delay, Runnable task) {
        timer = new Timer(delay, new TaskRunner(task));
        timer.setRepeats(false);
    }

    public static DelayedTask create(int delay, Runnable task) {
        return new DelayedTask(delay, task);
    }

    public void restart() {
        timer.restart();
    }

    public void cancel() {
        timer.stop();
    }
}
