package jcolumn;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Marks events as handled.
 */
public class EventUtil {

    /**
     * Input events are consumed; an action fired inside a popup window is done with it, so the
     * popup closes.
     */
    public static void consume(AWTEvent e) {
        if (e instanceof InputEvent) {
            ((InputEvent) e).consume();
        } else if (e instanceof ActionEvent && e.getSource() instanceof Component) {
            Window window = SwingUtilities.getWindowAncestor((Component) e.getSource());
            if (window instanceof JWindow) {
                window.dispose();
            }
        }
    }
}
