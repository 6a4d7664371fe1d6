/*
 * On an action, resets a ScalePanel's units, then refreshes the unit display, then refreshes the
 * panel, in that order.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final ScalePanel owner;

    ResetListener(ScalePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        ScalePanel.resetUnits(owner);
        ScalePanel.refreshUnits(owner);
        owner.refresh();
    }
}
