/*
 * Column that shows each row's biggest discrepancy through its own StyleDecoratedRenderer, with a
 * localized header and a default width of 250.
 */
package feature.models.checkbalance;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

import jcolumn.style.StyleDecoratedRenderer;

import ji18n.Language;

import jtable.basic.NonEditableColumn;
import jtable.basic.OrderTable;

class ModelBalanceContentView$ModelReasonColumn extends NonEditableColumn {
    /**
     * Every cell in this column shares one renderer instance, so its text is set again for each
     * row before that row is drawn.
     */
    private final StyleDecoratedRenderer renderer = new StyleDecoratedRenderer();
    final ModelBalancePanel panel;

    ModelBalanceContentView$ModelReasonColumn(ModelBalancePanel panel) {
        this.panel = panel;
    }

    public String getHeaderText() {
        return Language.get("Biggest_Discrepancy");
    }

    @Override
    public int getDefaultWidth() {
        return 250;
    }

    @Override
    public TableCellRenderer getRenderer(OrderTable table) {
        return renderer;
    }

    public void renderRow(OrderTable table, ModelBalanceRow row, Component component, boolean isSelected, boolean isFocused) {
        // The string is computed from the component's current width, so the same discrepancy can
        // produce different text as the column is resized.
        renderer.setText(renderer.getStringValue(component.getWidth(), row.getDiscrepancy(), 0));
    }

    public void prepareRenderer(OrderTable table, Object value, Component component, boolean isSelected, boolean isFocused) {
        renderRow(table, (ModelBalanceRow) value, component, isSelected, isFocused);
    }
}
