/*
 * Runnable that wires up the symbol column. It stores a RecentSymbolListener as the column's data
 * source, then stores a new ItemComboBox with a contract renderer, and then installs a
 * MiscCellEditor around that combo. The listener keeps a reference to this initializer, which is
 * how it reaches the column's combo.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import veldaren.ItemComboBox;
import veldaren.contract.ContractFormatter;
import veldaren.contract.ContractRenderer;

import obtator.jutils.DebugFlags;

class AttachedOrderSymbolColumnInitializer implements Runnable {

    final AttachedOrderSymbolColumn column;

    AttachedOrderSymbolColumnInitializer(AttachedOrderSymbolColumn column) {
        this.column = column;
    }

    public void run() {
        boolean invokedefault = AttachedOrderSideColumn.inverted;

        // The listener reaches the column only through this initializer's column field.
        AttachedOrderSymbolColumn.setDataSource(column, new RecentSymbolListener(this));
        AttachedOrderSymbolColumn.setSymbolCombo(column, new ItemComboBox());
        AttachedOrderSymbolColumn.getSymbolCombo(column).setRenderer(new ContractRenderer(new ContractFormatter()));
        // The combo is read back after being stored, so the editor wraps the instance just
        // created.
        AttachedOrderSymbolColumn.installEditor(column,
                new MiscCellEditor(AttachedOrderSymbolColumn.getSymbolCombo(column), true));

        // While inverted is true at run time, each run flips the shared DebugFlags.flag, so two
        // such runs restore its earlier value.
        if (invokedefault)
            DebugFlags.flag = !DebugFlags.flag;
    }

}
