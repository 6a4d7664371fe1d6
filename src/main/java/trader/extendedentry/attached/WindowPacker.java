/*
 * Packs the window holding a panel so it takes its preferred size. Nothing happens when the panel
 * is in no window.
 */
package trader.extendedentry.attached;

import java.awt.Component;
import java.awt.Window;

import jutils.Logger;

class WindowPacker implements Runnable {
    WindowPacker(AttachedOrdersPanel panel) {
        this.owner = panel;
    }

    public void run() {
        Window window = javax.swing.SwingUtilities.getWindowAncestor((Component) owner);
        // A window already on screen is left alone, so its size is not changed while shown.
        if (window != null && !window.isVisible()) {
            window.pack();
        }
    }

    final AttachedOrdersPanel owner;
}
