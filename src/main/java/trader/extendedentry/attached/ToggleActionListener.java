/*
 * Listener on a panel's toggle model. A user click pushes the panel's order, type and new tick
 * state to the manager, so unticking sends false.
 */
package trader.extendedentry.attached;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    ToggleActionListener(AttachedOrderPanel panel) {
        this.owner = panel;
    }

    public void actionPerformed(ActionEvent e) {
        AttachedOrderPanel.ownerOf(owner).updateAttachedOrders(
                AttachedOrderPanel.orderOf(owner),
                AttachedOrderPanel.columnSetOf(owner),
                AttachedOrderPanel.toggleModelOf(owner).isSelected());
    }

    final AttachedOrderPanel owner;
}
