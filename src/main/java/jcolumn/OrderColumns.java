package jcolumn;

import java.util.ArrayList;

import jclient.ClientContext;

import jcolumn.attached.AttachedOrderBetaColumn;
import jcolumn.attached.AttachedOrderDeltaHedgingContractColumn;
import jcolumn.attached.AttachedOrderFxHedgingContractColumn;
import jcolumn.attached.AttachedOrderHedgingRatioColumn;
import jcolumn.attached.AttachedOrderHedgingTypeColumn;
import jcolumn.attached.AttachedOrderSideColumn;
import jcolumn.attached.AttachedOrderSymbolColumn;

import jtable.basic.ColumnList;

/**
 * The columns of the order lines table, in their default order.
 */
public class OrderColumns extends ArrayList<Column> {

    public static final OrderColumns INSTANCE = new OrderColumns();

    private OrderColumns() {
        add(new OrderTextColumn(3000, "Symbol", 70, order -> order.getSymbol()));
        add(new OrderTextColumn(3100, "Action", 50, order -> order.isBuy() ? "BUY" : "SELL"));
        add(new OrderQuantityColumn());
        add(new OrderTypeColumn());
        add(new LimitPriceColumn());
        add(new AuxPriceColumn());
        add(new CashQuantityColumn());
        add(new AllOrNoneColumn());
        add(new OrderTextColumn(3300, "Status", 160, order -> order.getStatusText()));
        add(new AdditionalParametersColumn());
        // The attached orders' columns show in the attached-order rows only, not in the order lines table.
        addHidden(new AttachedOrderSideColumn());
        addHidden(new AttachedOrderSymbolColumn());
        addHidden(new AttachedOrderHedgingTypeColumn());
        addHidden(new AttachedOrderHedgingRatioColumn());
        addHidden(new AttachedOrderBetaColumn());
        addHidden(new AttachedOrderFxHedgingContractColumn());
        addHidden(new AttachedOrderDeltaHedgingContractColumn());
    }

    private void addHidden(Column column) {
        column.setShown(false);
        add(column);
    }

    public Column findById(int id) {
        for (Column column : this) {
            if (column.getId() == id) {
                return column;
            }
        }
        return null;
    }

    /**
     * Configures the columns for the table of the layout and lists them in the layout; the table's
     * model takes the returned list.
     */
    public ColumnList configureAll(ClientContext ctx, Layout layout) {
        ColumnList columns = new ColumnList();
        for (Column column : this) {
            column.configure(ctx, layout, column.getId());
            if (!column.shown()) {
                continue;
            }
            layout.addColumn(column);
            columns.add(column);
        }
        return columns;
    }
}
