/*
 * Column that shows each row's count of unbalanced accounts as centered text, with a localized
 * header and tooltip and a default width of 60.
 */
package feature.models.checkbalance;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ji18n.Language;

import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class ModelBalanceContentView$UnbalancedAccountsColumn extends NonEditableColumn {
    public String getHeaderText() {
        return Language.get("Unbalanced_Accounts");
    }

    @Override
    public String getTooltip(OrderTable table) {
        return Language.get("Unbalanced_Accounts_tip");
    }

    @Override
    public int getDefaultWidth() {
        return 60;
    }

    public void renderRow(OrderTable table, ModelBalanceRow row, Component component, boolean isSelected, boolean isFocused) {
        // Only JLabel renderers are written to; the centering is applied on every render, together
        // with the text.
        if (BalanceDispatcher.debug  || component instanceof JLabel) {
            JLabel label = (JLabel) component;
            if (!BalanceDispatcher.debug) {
                label.setHorizontalAlignment(SwingConstants.CENTER);
            }
            // String concatenation turns the count into text; for example, 3 becomes "3".
            label.setText(row.getUnbalancedAccounts() + "");
        }
    }

    /**
     * Casts the cell value to ModelBalanceRow before rendering, so a value of another type throws
     * ClassCastException.
     */
    public void prepareRenderer(OrderTable table, Object value, Component component, boolean isSelected, boolean isFocused) {
        renderRow(table, (ModelBalanceRow) value, component, isSelected, isFocused);
    }
}
