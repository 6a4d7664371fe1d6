package jclient;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jcolumn.Layout;

import jtable.basic.ColumnList;
import jtable.basic.OrderTable;
import jtable.layout.LayoutSwitcher;

import pelbetec.selection.Selection;

import portfolio.SelectionModel;

/**
 * An item of a workspace scale: a page or one of its marks, each a table of rows.
 */
public abstract class ScaleItem extends OrderTable {
    private final SelectionModel selectionModel = new SelectionModel();
    private JTable table;

    protected ScaleItem() {
    }

    /** An item showing the columns of its own list. */
    protected ScaleItem(ColumnList columns) {
        super(columns);
    }

    /** An item showing the columns of the layout. */
    protected ScaleItem(Layout layout, LayoutSwitcher switcher, boolean editable) {
        super(layout.getColumns());
    }

    public CustomTable createTable() {
        CustomTable table = new CustomTable(this);
        configureTable(table);
        return table;
    }

    /** Gives the table's columns the default widths of the item's columns. */
    protected void configureTable(CustomTable table) {
        for (int i = 0; i < getColumnCount() && i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(getColumn(i).getDefaultWidth());
        }
    }

    /** Whether the item takes the selections other windows publish. */
    public boolean acceptSelection(Selection[] selections) {
        return selections.length > 0;
    }

    protected SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public boolean canEdit(ValueHolder holder) {
        return holder != null && holder.isActive();
    }

    public TableCellEditor getCellEditor(int row, int column) {
        return getColumn(column).getEditor(this, getRow(row));
    }

    public void onMousePressed(int row, int column, MouseEvent event) {
        getColumn(column).onMousePress(this, getRow(row), event);
    }

    public void onMouseReleased(int row, int column, MouseEvent event) {
        getColumn(column).onMouseRelease(this, getRow(row), event);
    }

    /** The row objects, in order. */
    public List<Object> getRows() {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < getRowCount(); i++) {
            rows.add(getRow(i));
        }
        return rows;
    }

    /** The table that shows the item; null until one does. */
    public JTable getTable() {
        return table;
    }

    /** A table showing the item tells it so. */
    public void setTable(JTable table) {
        this.table = table;
    }
}
