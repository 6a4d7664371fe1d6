/*
 * On an action, rebuilds an OrderPanel's rows, then refreshes its totals, then refreshes the
 * panel, in that order.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final OrderPanel owner;

    RefreshListener(OrderPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        OrderPanel.rebuildRows(owner);
        OrderPanel.refreshTotals(owner);
        owner.refresh();
    }
}
