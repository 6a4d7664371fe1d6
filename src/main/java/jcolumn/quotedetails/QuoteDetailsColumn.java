package jcolumn.quotedetails;

import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

import veldaren.wintab.grid.WintabViewMode;

/**
 * A column of a contract's quote details; compact views show only the columns marked compact.
 */
public abstract class QuoteDetailsColumn extends TickerColumn {

    private final boolean compact;

    protected QuoteDetailsColumn(int id, int fieldId, boolean compact) {
        super(id, fieldId, ColumnCategory.DEFAULT);
        this.compact = compact;
    }

    public boolean isVisibleIn(WintabViewMode mode) {
        return mode != WintabViewMode.COMPACT || compact;
    }
}
