/*
 * Runnable that sets up the hedging type column. It stores a TypeCellRenderer and a new
 * EnumComboBox on the column, gives the combo the uppercase list renderer, and installs a
 * MiscCellEditor around that combo.
 */
package jcolumn.attached;

import jtable.basic.MiscCellEditor;

import veldaren.EnumComboBox;

class AttachedOrderHedgingTypeColumnInitializer implements Runnable {

    final AttachedOrderHedgingTypeColumn column;

    AttachedOrderHedgingTypeColumnInitializer(AttachedOrderHedgingTypeColumn column) {
        this.column = column;
    }

    public void run() {
        AttachedOrderHedgingTypeColumn.setTypeRenderer(column, new TypeCellRenderer());
        AttachedOrderHedgingTypeColumn.setTypeCombo(column, new EnumComboBox());
        // The list renderer uppercases item text only while AttachedOrderSideColumn.inverted is
        // false.
        AttachedOrderHedgingTypeColumn.getTypeCombo(column).setRenderer(new UpperCaseListCellRenderer());
        AttachedOrderHedgingTypeColumn.installEditor(column,
                new MiscCellEditor(AttachedOrderHedgingTypeColumn.getTypeCombo(column), false));
    }

}
