package pelbetec;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jutils.Logger;

import pelbetec.selection.SelectionProvider;
import pelbetec.selection.SelectionSource;

import trader.common.hotkey.HotkeyBinding;

/**
 * An action started by a hotkey or a button; it makes the window it came from the active one.
 */
public class HotkeyAction extends AbstractAction {

    public HotkeyAction() {
    }

    /** An action of the named part of the program; mode says which. */
    public HotkeyAction(String name, ApplicationMode mode) {
        super(name);
    }

    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof Component)) {
            return;
        }
        try {
            perform(ClientContext.getInstance(), (Component) e.getSource());
        } catch (HotkeyException ex) {
            Logger.warning("Hotkey action failed: " + ex.getMessage());
        }
    }

    /** The action's work, from the component it came from: here, bringing the component's window to the front. */
    public void perform(ClientContext context, Component component) throws HotkeyException {
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window != null) {
            window.toFront();
        }
    }

    /** The program's hub that the actions work on. */
    public static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    public String getDescription() {
        return (String) getValue(SHORT_DESCRIPTION);
    }

    public static HotkeyBinding bindingFor(Window window) {
        return window instanceof HotkeyTarget ? ((HotkeyTarget) window).getHotkeyBinding() : null;
    }

    public static SelectionProvider selectionProviderFor(Window window) {
        return window instanceof SelectionSource ? ((SelectionSource) window).getSelectionProvider() : null;
    }

}
