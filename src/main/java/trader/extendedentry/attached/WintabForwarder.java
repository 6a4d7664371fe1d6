/*
 * Wintab item that forwards only AttachedOrdersChangeEvent to the panel's dispatcher and drops
 * every other event.
 */
package trader.extendedentry.attached;

import veldaren.wintab.WintabEvent;

class WintabForwarder implements AttachedOrderWintabItem {
    WintabForwarder(AttachedOrdersPanel panel) {
        this.owner = panel;
    }

    public void onWintabEvent(WintabEvent event) {
        if (event instanceof AttachedOrdersChangeEvent) {
            AttachedOrdersPanel.dispatchEvent(owner,
                    (AttachedOrdersChangeEvent) event);
        }

    }

    final AttachedOrdersPanel owner;
}
