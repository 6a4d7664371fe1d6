package trader.tab;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import veldaren.sidecar.SidecarController;

import trader.common.hotkey.HotkeyBinding;

/**
 * A window that trades through tabs, with the sidecars open beside it for its entries.
 */
public class TradingTab extends JFrame implements OrderTab {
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

    /** The order hotkeys of the window. */
    public HotkeyBinding getHotkeyBinding() {
        return hotkeyBinding;
    }
}
