/*
 * Opens the primary or secondary sidecar for an entry by calling the matching show method on the
 * window that contains a given component.
 */
package trader.extendedentry.attached;

import java.awt.Component;

import javax.swing.SwingUtilities;

import qmor.ap.AnchoredPopup;

public class AttachedOrdersWindows {

    /**
     * The view's window ancestor must be an AnchoredPopup. Any other window type makes the cast
     * throw.
     */
    public static void openPrimarySidecar(AttachedOrdersManager manager, AttachedOrdersController entry, Component view) {
        ((AnchoredPopup) SwingUtilities.getWindowAncestor(view)).showPrimarySidecar(manager, entry);
    }

    public static void openSecondarySidecar(AttachedOrdersController entry, Component view) {
        ((AnchoredPopup) SwingUtilities.getWindowAncestor(view)).showSecondarySidecar(entry);
    }
}
