/*
 * Animation callback for one row: start begins the row animation, finish completes an expand, and
 * progress values are ignored.
 */
package trader.extendedentry.attached;

import qmor.ap.ItemSource;

class RowStateListener implements ItemSource {

    final AttachedOrderActions row;

    RowStateListener(AttachedOrderActions row) {
        this.row = row;
    }

    public void onProgress(double value) {
    }

    public void onStart() {
        AttachedOrderActions.startAnimation(row);
    }

    public void onFinished() {
        AttachedOrderActions.finishExpand(row);
    }
}
