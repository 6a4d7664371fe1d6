/*
 * Animation callback for one row: start begins the row animation, finish completes a collapse, and
 * progress values are ignored.
 */
package trader.extendedentry.attached;

import qmor.ap.ItemSource;

class RowFocusListener implements ItemSource {

    final AttachedOrderActions row;

    RowFocusListener(AttachedOrderActions row) {
        this.row = row;
    }

    public void onProgress(double val) {
    }

    public void onStart() {
        AttachedOrderActions.startAnimation(row);
    }

    public void onFinished() {
        AttachedOrderActions.finishCollapse(row);
    }

}
