package obtator.jutils.thread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Runs a task when its timer fires. */
class TaskRunner implements ActionListener {
    private final Runnable task;

    TaskRunner(Runnable task) {
        this.task = task;
    }

    public void actionPerformed(ActionEvent e) {
        task.run();
    }
}
