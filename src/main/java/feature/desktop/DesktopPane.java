package feature.desktop;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JDesktopPane;

import jclient.DockableContent;

/**
 * The pane of the main window that holds the docked frames, with its task bar.
 */
public class DesktopPane extends JDesktopPane {

    private final LayoutHelper layoutHelper = new LayoutHelper(this);
    private final TaskBarPanel taskBar;
    private DesktopInternalFrame maximizedFrame;

    public DesktopPane() {
        taskBar = new TaskBarPanel(this);
    }

    public LayoutHelper getLayoutHelper() {
        return layoutHelper;
    }

    public TaskBarPanel getTaskBar() {
        return taskBar;
    }

    /**
     * Docked content shows its header in the task bar.
     */
    public void addDockable(DockableContent content) {
        taskBar.addFrameEntry(content);
    }

    public DesktopInternalFrame getMaximizedFrame() {
        return maximizedFrame;
    }

    public void setMaximizedFrame(DesktopInternalFrame frame) {
        maximizedFrame = frame;
    }

    public void frameRemoved(Rectangle bounds) {
        repaint(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public void placeFrame(Rectangle bounds) {
        scrollRectToVisible(bounds);
    }

    /**
     * The dock target found by the layout helper is outlined over the frames.
     */
    @Override
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        Rectangle r = layoutHelper.getHighlight();
        if (r != null) {
            g.setColor(SystemColor.textHighlight);
            g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
            g.drawRect(r.x + 1, r.y + 1, r.width - 3, r.height - 3);
        }
    }

}
