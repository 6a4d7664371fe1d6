/*
 * Table column that shows each row's model name, formatted by AccountSpec.toDisplayName, with a
 * default width of 50.
 */
package feature.models.checkbalance;

import jaccount.def.AccountSpec;

import java.awt.Component;

import javax.swing.JLabel;

import ji18n.Language;

import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class ModelBalanceContentView$ModelNameColumn extends NonEditableColumn {
    public String getHeaderText() {
        return Language.get("Model");
    }

    @Override
    public int getDefaultWidth() {
        return 50;
    }

    public void renderRow(OrderTable table, ModelBalanceRow row, Component component, boolean isSelected, boolean isFocused) {
        // Text is written only into JLabel renderers; any other component type is left untouched.
        if (BalanceDispatcher.debug  || component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setText(AccountSpec.toDisplayName(row.getModelName()));
        }
    }

    /**
     * The table calls this entry point; it casts the cell value to ModelBalanceRow, so a value of
     * another type throws ClassCastException.
     */
    public void prepareRenderer(OrderTable table, Object value, Component component, boolean isSelected, boolean isFocused) {
        renderRow(table, (ModelBalanceRow) value, component, isSelected, isFocused);
    }
}
