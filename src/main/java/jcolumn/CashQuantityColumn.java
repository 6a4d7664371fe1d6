package jcolumn;

import ji18n.Language;

import jcolumn.model.ColumnCellBase;
import jcolumn.model.MonetaryValueCell;

/**
 * The cash quantity of the row's order, through the monetary value cell: an amount of money from
 * which the shares are computed.
 */
public class CashQuantityColumn extends OrderColumn {

    private final MonetaryValueCell m_cell = new MonetaryValueCell(this);

    public CashQuantityColumn() {
        super(3250, Language.get("Cash_Qty"));
        setPreferredWidth(90);
    }

    @Override
    protected ColumnCellBase getCell() {
        return m_cell;
    }
}
