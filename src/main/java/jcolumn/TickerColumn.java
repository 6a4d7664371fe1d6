package jcolumn;

import jclient.TableRow;

import jcolumn.style.DecorationStyle;

import jtable.basic.IRowsMetrics;

/**
 * A column of a quote table: it shows a field of the row's contract, its quote or its details.
 */
public abstract class TickerColumn extends Column {

    private final int m_fieldId;

    protected TickerColumn(int id, int fieldId, ColumnCategory category) {
        super(id, category);
        m_fieldId = fieldId;
    }

    /**
     * The field of the contract's data that the column shows.
     */
    public int getFieldId() {
        return m_fieldId;
    }

    /** The row's value as a number; Double.MAX_VALUE when it has none. */
    public double getNumericValue(TableRow row) {
        Object value = getValue(row);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
    }

    /** How the bounds of the column's metric read; plain values unless the column says otherwise. */
    public IRowsMetrics.MetricRange getMetricRange() {
        return IRowsMetrics.MetricRange.VALUE;
    }

    /** How the column's cells are set off: bold for the columns a table always shows. */
    public DecorationStyle getCellStyle() {
        return isRequired() ? DecorationStyle.BOLD : DecorationStyle.NORMAL;
    }
}
