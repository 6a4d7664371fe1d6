package feature.activitymonitor.ui;

import java.awt.Dimension;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import jclient.TableRow;
import jclient.ValueHolder;

import jtable.basic.BasicTable;
import jtable.basic.OrderTable;

/**
 * The main window's table of order lines: one row per order, its cells edited through the order
 * columns.
 */
public class OrdersActivityTable extends BasicTable {

    public OrdersActivityTable(OrderTable model) {
        super(model);
        setName("orders");
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSurrendersFocusOnKeystroke(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setPreferredScrollableViewportSize(new Dimension(600, 5 * getRowHeight()));
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(model.getColumn(i).getDefaultWidth());
        }
    }

    /**
     * The order of the selected row; null when no row is selected.
     */
    public ValueHolder getSelectedOrder() {
        int row = getSelectedRow();
        return row < 0 ? null : ((TableRow) getOrderTable().getRow(convertRowIndexToModel(row))).getOrder();
    }
}
