/*
 * Runnable that installs a plain DefaultCellEditor as the hedging ratio column's editor, built
 * around a new StyledLabel.
 */
package jcolumn.attached;

import javax.swing.DefaultCellEditor;

import jtable.basic.MiscCellEditor;

import trader.common.document.StyledLabel;

class AttachedOrderHedgingRatioColumnInitializer implements Runnable {

    final AttachedOrderHedgingRatioColumn column;

    AttachedOrderHedgingRatioColumnInitializer(AttachedOrderHedgingRatioColumn column) {
        this.column = column;
    }

    public void run() {
        StyledLabel label = StyledLabel.create(5, false);
        // The label takes MiscCellEditor's default border style, although the editor wrapping it
        // is a DefaultCellEditor.
        label.setBorder(MiscCellEditor.DEFAULT_STYLE);
        AttachedOrderHedgingRatioColumn.installEditor(column, new DefaultCellEditor(label));
    }

}
