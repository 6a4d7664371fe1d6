/*
 * Runnable that builds the FX-hedging contract column's editor. It stores a new ItemComboBox on
 * the column, sets its contract renderer, and then installs a MiscCellEditor around that same
 * stored combo.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import veldaren.ComboRenderer;
import veldaren.ItemComboBox;

class AttachedOrderFxHedgingColumnInitializer implements Runnable {

    final AttachedOrderFxHedgingContractColumn column;

    AttachedOrderFxHedgingColumnInitializer(AttachedOrderFxHedgingContractColumn column) {
        this.column = column;
    }

    public void run() {
        AttachedOrderFxHedgingContractColumn.setContractCombo(column, new ItemComboBox());
        // The setter must run first, or this getter would hand back whatever combo the column held
        // before.
        AttachedOrderFxHedgingContractColumn.getContractCombo(column).setRenderer(ComboRenderer.CONTRACT);
        AttachedOrderFxHedgingContractColumn.installEditor(column,
                new MiscCellEditor(AttachedOrderFxHedgingContractColumn.getContractCombo(column), false));
    }

}
