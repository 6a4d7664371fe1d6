/*
 * Column 3130 shows the order's quantity in the contract's size format and edits it as text while
 * the order can be modified. An edited text is parsed with the contract's size rules. A text that
 * fails to parse, or a quantity of 0 or less, is reported on the main frame and leaves the
 * quantity unchanged.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHolder;

import ji18n.Language;

import jtable.basic.MiscCellEditor;
import jtable.basic.OrderTable;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.ConversionException;

/**
 * The quantity of the row's order, edited while the order can be modified.
 */
public class OrderQuantityColumn extends Column {

    public OrderQuantityColumn() {
        super(3130, ColumnCategory.ORDER);
        m_name = Language.get("Quantity");
        setPreferredWidth(65);
    }

    @Override
    public Object getValue(TableRow row) {
        // The cell shows the quantity formatted for the row's contract.
        return MarketRule.formatSize(row.getOrder().getQuantity(), row.getValueHandle());
    }

    @Override
    public boolean isEditable(OrderTable table, Object item) {
        return ((TableRow) item).getOrder().isModifiable();
    }

    @Override
    public TableCellEditor getEditor(OrderTable table, Object r) {
        return MiscCellEditor.DEFAULT_EDITOR;
    }

    /**
     * The editor starts with the raw quantity number, not the formatted text that the cell shows.
     */
    @Override
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        ((JTextField) component).setText(String.valueOf(((TableRow) r).getOrder().getQuantity()));
    }

    /**
     * A quantity that is no whole positive number in the contract's size steps is refused with the
     * reason.
     */
    @Override
    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        TableRow row = (TableRow) editedItem;
        ValueHolder order = row.getOrder();
        try {
            int quantity = MarketRule.parseSize((String) actualValue, row.getValueHandle());
            // A result of 0 or less goes down the same error path as a text that cannot be parsed;
            // for example, a text that parses to 0 is refused with the Quantity_positive message.
            if (quantity <= 0) {
                throw new ConversionException(Language.format("Quantity_positive", actualValue));
            }
            order.setQuantity(quantity);
        } catch (ConversionException ex) {
            Logger.showError(ClientContext.getMainFrame(), ex.getErrorText());
        }
        // The order is marked changed after a stored quantity and after a refusal alike.
        order.fireChanged();
    }
}
