package pelbetec;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import pelbetec.selection.SelectionProvider;
import pelbetec.selection.SelectionSource;

import trader.common.hotkey.HotkeyBinding;

/**
 * An action started by a hotkey or a button; it makes the window it came from the active one.
 */
public class HotkeyAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof Component)) {
            return;
        }
        Window window = SwingUtilities.getWindowAncestor((Component) e.getSource());
        if (window != null) {
            window.toFront();
        }
    }

    public static HotkeyBinding bindingFor(Window window) {
        return window instanceof HotkeyTarget ? ((HotkeyTarget) window).getHotkeyBinding() : null;
    }

    public static SelectionProvider selectionProviderFor(Window window) {
        return window instanceof SelectionSource ? ((SelectionSource) window).getSelectionProvider() : null;
    }

}
