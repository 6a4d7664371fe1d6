/*
 * Refreshes an attached entry when the manager reports changes. Expand and new-order events queue
 * the entry's refresh task on the Swing event thread, while attribute changes refresh at once.
 */
package trader.extendedentry.attached;

import javax.swing.SwingUtilities;

class OrderEventHandler implements AttachedOrderWintabItem {

    final AttachedEntryBase owner;

    OrderEventHandler(AttachedEntryBase holder) {
        super();
        this.owner = holder;
    }

    public void onWintabEvent(veldaren.wintab.WintabEvent vent) {
        int anchor = AttachedOrdersManager.flowState;
        // With flowState 0, events other than change events are dropped here. With a nonzero
        // flowState the switch is skipped and every event reaches the refresh at the end.
        if (anchor == 0 && !(vent instanceof AttachedOrdersChangeEvent)) {
            return;
        }
        AttachedOrdersChangeEvent event = (AttachedOrdersChangeEvent) vent;
        if (anchor == 0) {
            switch (event.getType()) {
                case EXPAND:
                case NEW_ORDER:
                    SwingUtilities.invokeLater(AttachedEntryBase.refreshTaskOf(owner));
                    break;
                case ORDER_ATTRIBUTE:
                    owner.refresh();
                    return;
                default:
                    return;
            }
        }
        // After queuing for EXPAND or NEW_ORDER the method returns here, so those events are not
        // also refreshed immediately.
        if (anchor == 0) return;

        owner.refresh();
    }
}
