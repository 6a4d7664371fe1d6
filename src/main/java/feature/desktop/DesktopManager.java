package feature.desktop;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import feature.messages.MessageManager;

import jclient.ClientContext;

import belvalio.Settings;
import belvalio.WindowConfiguration;

import veldaren.plaf.LayoutRegistry;

import obtator.desktop.SnapType;

/**
 * The desktop of the main window: its pane, its docked frames and the rules for docking.
 */
public class DesktopManager implements DesktopContainer, ContainerListener {

    /**
     * A window edge this close to an edge of the main window snaps to it.
     */
    private static final int SNAP_DISTANCE = 10;

    private final MainWindow window;
    private final List<FrameListener> frameListeners = new CopyOnWriteArrayList<FrameListener>();
    private DesktopPane desktopPanel;
    private boolean layoutLocked;

    public DesktopManager(MainWindow window, DesktopPane panel) {
        this.window = window;
        setDesktopPanel(panel);
        MessageManager.instance.addShowListener(new WindowShowListener(this));
        MessageManager.instance.addHideListener(new WindowHideListener(this));
    }

    public void setDesktopPanel(DesktopPane panel) {
        if (desktopPanel != null) {
            desktopPanel.removeContainerListener(this);
        }
        desktopPanel = panel;
        if (desktopPanel != null) {
            desktopPanel.addContainerListener(this);
        }
    }

    public DesktopPane getDesktopPanel() {
        return desktopPanel;
    }

    public MainWindow getWindow() {
        return window;
    }

    public void addFrameListener(FrameListener listener) {
        frameListeners.add(listener);
    }

    public void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public void componentAdded(ContainerEvent e) {
        if (e.getChild() instanceof DesktopInternalFrame) {
            for (FrameListener l : frameListeners) {
                l.frameOpened((DesktopInternalFrame) e.getChild());
            }
        }
    }

    public void componentRemoved(ContainerEvent e) {
        if (e.getChild() instanceof DesktopInternalFrame) {
            for (FrameListener l : frameListeners) {
                l.frameClosed((DesktopInternalFrame) e.getChild());
            }
        }
    }

    /**
     * A locked layout allows no maximizing until it is reset.
     */
    public void lockLayout() {
        layoutLocked = true;
    }

    public boolean isMaximizeEnabled() {
        return !layoutLocked;
    }

    public boolean isDesktopEnabled() {
        return desktopPanel != null && isFrameOpen();
    }

    /**
     * While the main window is not on screen the desktop holds no window back.
     */
    public boolean isDesktopBypassed() {
        return !window.isShowing();
    }

    public boolean isFrameOpen() {
        return desktopPanel.isVisible();
    }

    public void openFrame() {
        setDesktopShown(true);
    }

    public void closeFrame() {
        setDesktopShown(false);
    }

    private void setDesktopShown(boolean shown) {
        desktopPanel.setVisible(shown);
        desktopPanel.getTaskBar().setVisible(shown);
        window.getContentPane().revalidate();
    }

    /**
     * Records the bounds of each docked frame in the main window's registry and in the primary
     * store, and saves the registry as the layout.
     */
    public void saveLayout(Settings settings) {
        for (Component c : desktopPanel.getComponents()) {
            if (c instanceof DesktopInternalFrame) {
                DesktopInternalFrame frame = (DesktopInternalFrame) c;
                WindowConfiguration config = window.getWindowRegistry().get(frame.getConfigKey());
                if (config != null) {
                    frame.saveConfiguration(config);
                    ClientContext.getInstance().getServiceHub().getStores().getPrimaryStore().put(frame.getConfigKey(), config);
                }
            }
        }
        window.getWindowRegistry().save(settings);
    }

    public void refreshLayout() {
        SwingUtilities.invokeLater(new DesktopRefreshTask(this));
    }

    /**
     * Unlocks the layout and returns a maximized frame to its normal bounds.
     */
    public void resetLayout() {
        layoutLocked = false;
        DesktopInternalFrame frame = desktopPanel.getMaximizedFrame();
        if (frame != null) {
            frame.animateMaximize(false, false);
        }
        refreshLayout();
    }

    private void refreshPane() {
        desktopPanel.revalidate();
        desktopPanel.repaint();
        LayoutRegistry.getInstance().refresh();
    }

    /**
     * Moves the window so that an edge near an edge of the main window, inside or outside,
     * lies on it.
     */
    public void snap(Window target, SnapType type) {
        Rectangle main = window.getBounds();
        Rectangle r = target.getBounds();
        int x = snapEdge(r.x, r.width, main.x, main.width);
        int y = snapEdge(r.y, r.height, main.y, main.height);
        if (x != r.x || y != r.y) {
            target.setLocation(x, y);
        }
    }

    private static int snapEdge(int pos, int size, int mainPos, int mainSize) {
        int mainEnd = mainPos + mainSize;
        int[] candidates = { mainPos, mainEnd - size, mainEnd, mainPos - size };
        for (int c : candidates) {
            if (Math.abs(pos - c) <= SNAP_DISTANCE) {
                return c;
            }
        }
        return pos;
    }

    /**
     * The task runs on the event thread, and only for a window docked in this desktop.
     */
    private void runForWindow(Window target, Runnable task) {
        if (!(target instanceof DockableWindow)) {
            return;
        }
        if (!((DockableWindow) target).isFrameShown()) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    void windowShown(Window target) {
        setFrameVisible(target, true);
    }

    void windowHidden(Window target) {
        setFrameVisible(target, false);
    }

    private void setFrameVisible(Window target, boolean visible) {
        DesktopInternalFrame frame = ((DockableWindow) target).getFrame();
        // The frame may have gone while the task waited for the event thread.
        if (frame == null) {
            return;
        }
        frame.setVisible(visible);
        refreshLayout();
    }

    static void runForWindow(DesktopManager desktop, Window target, Runnable task) {
        desktop.runForWindow(target, task);
    }

    static void refreshDesktop(DesktopManager desktop) {
        desktop.refreshPane();
    }

}
