/*
 * Runnable that builds the delta-hedging contract column's editor. It stores a new ItemComboBox on
 * the column, gives that combo the contract renderer, and then installs a MiscCellEditor around
 * the same combo.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import veldaren.ComboRenderer;
import veldaren.ItemComboBox;

class AttachedOrderDeltaHedgingColumnInitializer implements Runnable {

    final AttachedOrderDeltaHedgingContractColumn column;

    AttachedOrderDeltaHedgingColumnInitializer(AttachedOrderDeltaHedgingContractColumn column) {
        this.column = column;
    }

    public void run() {
        AttachedOrderDeltaHedgingContractColumn.setContractCombo(column, new ItemComboBox());
        // The combo is read back from the column, so the renderer and the editor both act on the
        // instance stored on the line above.
        AttachedOrderDeltaHedgingContractColumn.getContractCombo(column).setRenderer(ComboRenderer.CONTRACT);
        AttachedOrderDeltaHedgingContractColumn.installEditor(column,
                new MiscCellEditor(AttachedOrderDeltaHedgingContractColumn.getContractCombo(column), false));
    }

}
