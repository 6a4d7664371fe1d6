package trader.tab;

import java.util.HashMap;
import java.util.Map;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import belvalio.WindowGroup;

import feature.group.GroupedWindow;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.FrameRootUI;

import veldaren.sidecar.SidecarController;

import trader.common.hotkey.HotkeyBinding;

/**
 * A window that trades through tabs, with the sidecars open beside it for its entries.
 */
public class TradingTab extends JFrame implements OrderTab, GroupedWindow {
    private final HotkeyBinding hotkeyBinding = new HotkeyBinding() {
    };

    private final Map<AttachedEntry, SidecarController> controllers = new HashMap<AttachedEntry, SidecarController>();

    /** The controller of the entry's sidecar while the sidecar is open, else null. */
    public SidecarController findController(AttachedEntry entry) {
        SidecarController controller = controllers.get(entry);
        return controller == null || SidecarController.getView(controller) == null || !SidecarController.getView(controller).isDisplayable() ? null : controller;
    }

    public void attach(AttachedEntry entry, SidecarController controller) {
        controllers.put(entry, controller);
    }

    private WindowGroup windowGroup = WindowGroup.GROUP_NONE;

    public WindowGroup getWindowGroup() {
        return windowGroup;
    }

    public void setWindowGroup(WindowGroup windowGroup) {
        this.windowGroup = windowGroup;
    }

    /** A window of its own, not docked in the main window's desktop. */
    public boolean isDetached() {
        return SwingUtilities.getAncestorOfClass(JDesktopPane.class, getRootPane()) == null;
    }

    /** The window whose size a tab sets: this one. */
    public Window getInnerFrame() {
        return this;
    }

    /** The window's chrome; null without the program's root pane UI. */
    public FrameRootUI getRootUI() {
        return getRootPane().getUI() instanceof BladeRootPaneUI ? ((BladeRootPaneUI) getRootPane().getUI()).getFrameRootUI() : null;
    }

    /** The window's icon: the icon drawn into an image; none for null. */
    public void setIcon(Icon icon) {
        if (icon == null) {
            setIconImage(null);
            return;
        }
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        icon.paintIcon(this, g, 0, 0);
        g.dispose();
        setIconImage(image);
    }

    /** Lays the window's content out and draws it again. */
    public void refresh() {
        getContentPane().revalidate();
        repaint();
    }

    /** The order hotkeys of the window. */
    public HotkeyBinding getHotkeyBinding() {
        return hotkeyBinding;
    }
}
