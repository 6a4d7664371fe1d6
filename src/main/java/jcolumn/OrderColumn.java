/*
 * Base for order-table columns that pass every table callback to one cell object. Values,
 * rendering, tooltips, editability, the editor, the editor's start value, the edited value and
 * double-clicks all go to getCell(), with the item cast to TableRow. Subclasses supply only the
 * id, the header and the cell. resolveRule gives cells a market rule to parse prices with, falling
 * back to the default rule with a warning. showEditorDialog starts editing this column's cell in
 * the selected row from the table itself or from any component inside it.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import jclient.TableRow;
import jclient.ValueHolder;

import jcolumn.model.ColumnCellBase;
import jcolumn.model.ColumnModel;

import jtable.basic.OrderTable;

import jutils.Logger;

import talnozo.MarketRule;

/**
 * A column of an order table. Its cell model decides what each order shows and how an edited
 * value reaches the order.
 */
public abstract class OrderColumn extends Column implements ColumnModel {

    protected OrderColumn(int id, String header) {
        super(id, ColumnCategory.ORDER);
        m_name = header;
    }

    /**
     * Called on each callback; every item handed on with it is cast to TableRow.
     */
    protected abstract ColumnCellBase getCell();

    /**
     * The market rule that the row's prices are parsed and checked with: the order's, or the default
     * rule when the order has none.
     */
    public static MarketRule resolveRule(TableRow row, OrderColumn column) {
        ValueHolder order = row.getOrder();
        // A row without an order and an order without a rule are treated alike: both log the
        // warning and get the default rule.
        MarketRule rule = order == null ? null : order.getMarketRule();
        if (rule == null) {
            Logger.warning(column.getHeaderText() + ": no market rule for " + row.getSymbol());
            return MarketRule.DEFAULT_RULE;
        }
        return rule;
    }

    @Override
    public Object getValue(TableRow row) {
        return getCell().getValue(row);
    }

    @Override
    public void prepareRenderer(OrderTable table, Object r, Component component, boolean hasFocus, boolean rowSelected) {
        super.prepareRenderer(table, r, component, hasFocus, rowSelected);
        // The base class prepares the component first, so the cell's refresh has the last say on
        // its look.
        getCell().refreshComponent(table, (TableRow) r, component, hasFocus, rowSelected);
    }

    @Override
    public String getCellTooltip(OrderTable table, Object r, MouseEvent event) {
        return getCell().getToolTipText(table, (TableRow) r, event);
    }

    @Override
    public boolean isEditable(OrderTable table, Object item) {
        return getCell().isCellEditable(table, (TableRow) item);
    }

    @Override
    public TableCellEditor getEditor(OrderTable table, Object r) {
        return getCell().createEditor(table, (TableRow) r);
    }

    @Override
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        // The cell fills the editor with the row's value; then the component is enabled or
        // disabled as the table asks, whatever the cell set.
        getCell().setComponentValue(table, (TableRow) r, component, false);
        component.setEnabled(editorEnabled);
    }

    @Override
    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        getCell().applyEditedValue(table, (TableRow) editedItem, actualValue);
    }

    @Override
    public void onMouseDoubleClick(OrderTable table, Object r, MouseEvent event) {
        // A double-click hands the row and the clicked component to the cell's openEditor.
        getCell().openEditor((TableRow) r, false, event.getComponent());
    }

    public void showEditorDialog(Component component) {
        // The component is either the table or a component inside it; with no table found or no
        // row selected, nothing happens.
        JTable table = component instanceof JTable ? (JTable) component
                : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, component);
        if (table == null || table.getSelectedRow() < 0) {
            return;
        }
        // The table's model must be an OrderTable; this column's model index is turned into a view
        // index, so editing reaches the right cell after columns are reordered; for example, model
        // index 4 shown third becomes view column 2.
        OrderTable model = (OrderTable) table.getModel();
        int column = table.convertColumnIndexToView(model.getColumns().indexOf(this));
        table.editCellAt(table.getSelectedRow(), column);
    }
}
