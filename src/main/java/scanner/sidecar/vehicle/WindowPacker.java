/*
 * Packs the sidecar window that encloses a given component, so the window resizes to its contents'
 * preferred size.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarView;

// packs the sidecar window holding the component
//
class WindowPacker
    implements PackListener
{
    final ColumnTableModel parentWindow;
    final VehicleColumnsPanel owner;

    WindowPacker(VehicleColumnsPanel owner, ColumnTableModel parentWindow)
    {
        this.owner = owner;
        this.parentWindow = parentWindow;
    }

    public void packWindow(Component comp)
    {
        SidecarView view =
            (SidecarView) SwingUtilities.getWindowAncestor(comp);        
        // A component not yet placed in any window gives null here, and nothing is packed.
        if (view == null) return;

        view.pack();
    }
}
