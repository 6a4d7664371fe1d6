/*
 * Observes the order of one AttachedOrderPanel. Each notification does up to three things in
 * order: ticks the panel and refreshes its snapshot when attributes changed, pushes the order to
 * the manager when allowed, and restarts the panel's delayed refresh.
 */
package trader.extendedentry.attached;

import java.util.Observable;
import java.util.Observer;

import feature.details.common.AttributeMatcher;

import jclient.ValueHolder;

class PanelObserver implements Observer {
    PanelObserver(AttachedOrderPanel panel) {
        this.owner = panel;
    }

    public void update(Observable obs, Object arg) {
        // Compared with AttributeMatcher.DEFAULT here, not the panel's trade filter, so any
        // attribute the default matcher sees can tick the row.
        if (AttachedOrderPanel.detailsOf(owner) != null
                && !ValueHolder.isNull(AttachedOrderPanel.orderOf(owner))
                && !AttachedOrderPanel.detailsOf(owner).isSameAs(
                        AttachedOrderPanel.orderOf(owner), AttributeMatcher.DEFAULT)) {
            // setSelected on a ButtonModel fires item and change events, not action events, so
            // ToggleActionListener is not invoked here.
            owner.setSelected(true);
            AttachedOrderPanel.detailsOf(owner).update(
                    AttachedOrderPanel.orderOf(owner));
        }

        // Only the active type pushes an update, and only for a ticked child: one the user
        // unticked stays out at its next change.
        if (AttachedOrderPanel.ownerOf(owner).getActiveType() == AttachedOrderPanel
                .columnSetOf(owner) && owner.isToggleSelected()) {
            AttachedOrderPanel.ownerOf(owner).updateAttachedOrders(
                    AttachedOrderPanel.orderOf(owner),
                    AttachedOrderPanel.columnSetOf(owner), true);
        }

        // Runs on every notification, even with no change, so a burst of updates still ends in one
        // ORDER_ATTRIBUTE event.
        AttachedOrderPanel.refreshSchedulerOf(owner).restart();
    }

    final AttachedOrderPanel owner;
}
