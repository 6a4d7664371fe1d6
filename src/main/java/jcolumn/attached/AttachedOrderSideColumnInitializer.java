/*
 * Runnable that fills in the side column's view parts. It stores a CellSideRenderer, builds an
 * EnumComboBox limited to the column's BUY and SELL choices, gives that combo the uppercase list
 * renderer, and installs a MiscCellEditor around it.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import veldaren.EnumComboBox;

class AttachedOrderSideColumnInitializer implements Runnable {

    final AttachedOrderSideColumn column;

    AttachedOrderSideColumnInitializer(AttachedOrderSideColumn column) {
        this.column = column;
    }

    public void run() {
        AttachedOrderSideColumn.setSideRenderer(column, new CellSideRenderer());
        AttachedOrderSideColumn.setSideCombo(column, new EnumComboBox(AttachedOrderSideColumn.getSides()));
        // The combo must be stored before this getter, so that the renderer and editor attach to
        // the new instance.
        AttachedOrderSideColumn.getSideCombo(column).setRenderer(new UpperCaseListCellRenderer());
        AttachedOrderSideColumn.installEditor(column,
                new MiscCellEditor(AttachedOrderSideColumn.getSideCombo(column), false));
    }

}
