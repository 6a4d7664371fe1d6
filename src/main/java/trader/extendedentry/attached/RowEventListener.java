/*
 * Passes manager change events to AttachedOrderActions.handleChange for one row and ignores events
 * of any other type.
 */
package trader.extendedentry.attached;

class RowEventListener implements AttachedOrderWintabItem {

    final AttachedOrderActions row;

    RowEventListener(AttachedOrderActions row) {
        this.row = row;
    }

    public void onWintabEvent(veldaren.wintab.WintabEvent event) {
        if (event instanceof AttachedOrdersChangeEvent) {
            AttachedOrderActions.handleChange(row, (AttachedOrdersChangeEvent) event);
        }
    }
}
