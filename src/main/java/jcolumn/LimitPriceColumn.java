/*
 * Column 3220 shows and edits the limit price of the row's order in a plain text editor. The cell
 * text and the editor's start text both come from the contract's market rule. An edited text is
 * parsed strictly and checked against the rule, and only a price that passes is stored on the
 * order.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.ValueHolder;

import ji18n.Language;

import jtable.basic.MiscCellEditor;
import jtable.basic.OrderTable;

import jutils.Logger;

import talnozo.MarketRule;

import trader.common.ConversionException;
import trader.common.FormatHelper;

/**
 * The limit price of the row's order, for the order types that have one. A typed price must parse
 * and lie on the contract's price grid.
 */
public class LimitPriceColumn extends Column {

    public LimitPriceColumn() {
        super(3220, ColumnCategory.ORDER);
        m_name = Language.get("Lmt_Price");
        setPreferredWidth(80);
    }

    @Override
    public Object getValue(TableRow row) {
        ValueHolder order = row.getOrder();
        // Double.MAX_VALUE marks an unset limit price; such a price, like an order type without a
        // limit price, leaves the cell empty.
        if (!order.getOrderType().hasLimitPrice() || order.getLimitPrice() == Double.MAX_VALUE) {
            return null;
        }
        ValueHandle contract = row.getValueHandle();
        // The cell shows the price in the rule's display format for the contract.
        return contract.getMarketRule().formatFor(order.getLimitPrice(), contract);
    }

    @Override
    public boolean isEditable(OrderTable table, Object item) {
        ValueHolder order = ((TableRow) item).getOrder();
        // Editing needs both an order type with a limit price and an order that can still be
        // modified.
        return order.getOrderType().hasLimitPrice() && order.isModifiable();
    }

    @Override
    public TableCellEditor getEditor(OrderTable table, Object r) {
        return MiscCellEditor.DEFAULT_EDITOR;
    }

    @Override
    public void prepareEditor(OrderTable table, Object r, Component component, boolean editorEnabled) {
        ValueHolder order = ((TableRow) r).getOrder();
        // The editor starts empty for an unset price; otherwise it starts with the price in the
        // rule's plain format rather than the display format that getValue uses.
        ValueHandle contract = order.getHandle();
        ((JTextField) component).setText(order.getLimitPrice() == Double.MAX_VALUE ? ""
                : contract.getMarketRule().formatPlain(order.getLimitPrice(), contract));
    }

    @Override
    public void setValue(OrderTable table, Object editedItem, Object actualValue) {
        ValueHolder order = ((TableRow) editedItem).getOrder();
        ValueHandle contract = order.getHandle();
        MarketRule rule = contract.getMarketRule();
        Component parent = ClientContext.getMainFrame();
        try {
            double price = rule.parsePriceStrict((String) actualValue, contract, false);
            // A price that fails checkPrice is not stored, and the order keeps its old limit
            // price.
            if (FormatHelper.checkPrice(price, rule, parent, true)) {
                order.setLimitPrice(price);
            }
        } catch (ConversionException ex) {
            // A text that does not parse is reported in an error dialog on the main frame, and the
            // price stays unchanged.
            Logger.showError(parent, ex.getErrorText());
        }
        // The order is marked changed whether the edit was stored, refused or could not be parsed.
        order.fireChanged();
    }
}
