/*
 * Column 3210 shows the code of the order's type and edits it with a single combo box that a
 * DefaultCellEditor shares across all rows. Before each edit the box is set to the row's current
 * type. A different chosen type is applied with changeType, and the order is then marked changed.
 */
package jcolumn;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import jclient.TableRow;
import jclient.ValueHolder;

import ji18n.Language;

import jibtypes.OrderType;

import jtable.basic.OrderTable;

/**
 * The type of the row's order, chosen from the order types while the order can be modified.
 */
public class OrderTypeColumn extends Column {

    /**
     * One combo box and one editor serve every row, so the box still holds the last row's choice
     * until prepareEditor resets it.
     */
    private final JComboBox m_types = new JComboBox(orderTypes());
    private final TableCellEditor m_editor = new DefaultCellEditor(m_types);

    public OrderTypeColumn() {
        super(3210, ColumnCategory.ORDER);
        m_name = Language.get("Type");
        m_alignment = SwingConstants.LEFT;
        setPreferredWidth(80);
    }

    private static Object[] orderTypes() {
        List<OrderType> types = new ArrayList<OrderType>();
        for (OrderType type : OrderType.values()) {
            // NONE is left out of the list, so it cannot be chosen in the editor.
            if (type != OrderType.NONE) {
                types.add(type);
            }
        }
        return types.toArray();
    }

    @Override
    public Object getValue(TableRow row) {
        // The cell shows the type's code, not the OrderType itself.
        return row.getOrder().getOrderType().getCode();
    }

    @Override
    public boolean isEditable(OrderTable table, Object item) {
        return ((TableRow) item).getOrder().isModifiable();
    }

    @Override
    public TableCellEditor getEditor(OrderTable table, Object r) {
        return m_editor;
    }

    @Override
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        // The box is set directly, because m_types is the component that the shared editor shows.
        m_types.setSelectedItem(((TableRow) r).getOrder().getOrderType());
    }

    @Override
    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        ValueHolder order = ((TableRow) editedItem).getOrder();
        // Choosing the type the order already has skips changeType, but the order is still marked
        // changed.
        if (actualValue != order.getOrderType()) {
            order.changeType((OrderType) actualValue);
        }
        order.fireChanged();
    }
}
