/*
 * Table item with no rows that shows only its layout: its table is unfocusable and disabled,
 * selections and edits are refused, no selection model or cell editor is supplied, and mouse
 * presses and releases are consumed.
 */
package feature.customspread;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;

import jclient.CustomTable;
import jclient.ScaleItem;
import jclient.ValueHolder;

import jcolumn.Layout;

import pelbetec.selection.Selection;

import jtable.layout.LayoutSwitcher;

import portfolio.SelectionModel;

class EmptySpreadCellEditor extends ScaleItem {

    EmptySpreadCellEditor(FormulaEditor pm, Layout layout, LayoutSwitcher layoutswitcher, boolean flag) {
        super(layout, layoutswitcher, flag);
        owner = pm;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public CustomTable createTable() {
        // configureTable runs first, so these later settings for focus, enabled state, header
        // column config and padding take effect over anything it set.
        CustomTable table = new CustomSpreadPanel$9$1(this, this);
        configureTable(table);
        table.setFocusable(false);
        table.setEnabled(false);
        table.supportHeaderColumnConfig(false);
        table.setHorizontalPadding(5);
        table.setVerticalPadding(5);
        return table;
    }

    @Override
    public boolean acceptSelection(Selection selections[]) {
        return false;
    }

    @Override
    protected SelectionModel getSelectionModel() {
        return null;
    }

    @Override
    public boolean canEdit(ValueHolder n) {
        return false;
    }

    @Override
    public TableCellEditor getCellEditor(int i, int j) {
        return null;
    }

    @Override
    public void onMousePressed(int i, int j, MouseEvent event) {
        // Consuming the event marks it as handled for any later listener that checks isConsumed.
        event.consume();
    }

    @Override
    public void onMouseReleased(int i, int j, MouseEvent event) {
        event.consume();
    }

    final FormulaEditor owner;
}
