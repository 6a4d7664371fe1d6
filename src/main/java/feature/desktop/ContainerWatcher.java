package feature.desktop;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Rebuilds the task bar buttons whenever a component joins or leaves the desktop pane.
 */
class ContainerWatcher implements ContainerListener {

    final TaskBarPanel panel;

    ContainerWatcher(TaskBarPanel panel) {
        this.panel = panel;
    }

    public void componentAdded(ContainerEvent e) {
        TaskBarPanel.refreshButtons(panel);
    }

    public void componentRemoved(ContainerEvent e) {
        TaskBarPanel.refreshButtons(panel);
    }

}
