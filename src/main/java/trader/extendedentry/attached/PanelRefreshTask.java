/*
 * Delayed task for a panel: it fires ORDER_ATTRIBUTE on the manager, unless the panel has been
 * destroyed meanwhile.
 */
package trader.extendedentry.attached;

class PanelRefreshTask implements Runnable {
    PanelRefreshTask(AttachedOrderPanel panel) {
        this.owner = panel;
    }

    public void run() {
        if (!AttachedOrderPanel.isDestroyed(owner)) {
            AttachedOrderPanel.ownerOf(owner).fireEvent(
                    AttachedOrdersEvent.Type.ORDER_ATTRIBUTE);
        }

    }

    final AttachedOrderPanel owner;
}
