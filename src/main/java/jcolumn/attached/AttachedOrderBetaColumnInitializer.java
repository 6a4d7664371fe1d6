/*
 * Runnable that, when run, installs a MiscCellEditor wrapping a new five-argument StyledLabel as
 * the cell editor of the beta column it was built with.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import trader.common.document.StyledLabel;

class AttachedOrderBetaColumnInitializer implements Runnable {

    final AttachedOrderBetaColumn column;

    AttachedOrderBetaColumnInitializer(AttachedOrderBetaColumn column) {
        this.column = column;
    }

    public void run() {
        AttachedOrderBetaColumn.installEditor(column, new MiscCellEditor(StyledLabel.create(5, false)));
    }

}
