package pelbetec.privatehk;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import jclient.ClientContext;

import jfix.Settings;

import jutils.Logger;

/**
 * At start, where the settings allow private hotkeys and the program is not restricted, binds the private hotkey (Ctrl+Alt+Shift+P) in
 * every window to the simulation window; under a modal dialog it opens the modal simulation dialog.
 */
public class SimulationStartupHook implements Consumer<JFrame> {

    static final KeyStroke PRIVATE_HOTKEY = KeyStroke.getKeyStroke(KeyEvent.VK_P,
            InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);

    private final SimulationActions m_actions;

    public SimulationStartupHook(SimulationActions actions) {
        m_actions = actions;
    }

    public void accept(final JFrame mainFrame) {
        if (!ClientContext.getInstance().getSettings().allowsPrivateHotkeys() || Settings.isRestricted()) {
            return;
        }
        Logger.info("Private hotkey " + PRIVATE_HOTKEY + " opens the simulation window");
        final KeyEventDispatcher dispatcher = e -> {
            if (e.getID() != KeyEvent.KEY_PRESSED || !PRIVATE_HOTKEY.equals(KeyStroke.getKeyStrokeForEvent(e))) {
                return false;
            }
            Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            Component anchor = active instanceof JDialog ? active : mainFrame;
            m_actions.showWindow(anchor);
            return true;
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher);
        // the hotkey lives as long as the main window
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher);
            }
        });
    }
}
