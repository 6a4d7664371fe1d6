package jcolumn;

/**
 * A quote column that shows a field of a bond's details.
 */
public abstract class BondColumn extends TickerColumn {

    protected BondColumn(int id, int fieldId) {
        super(id, fieldId, ColumnCategory.DEFAULT);
    }
}
