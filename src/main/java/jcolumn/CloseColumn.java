package jcolumn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.TableRow;
import jclient.record.MarketDataUnit;

/**
 * A quote column computed from the close price: it shows a change and knows its value as a number
 * and the market data units it is computed from.
 */
public abstract class CloseColumn extends TickerColumn {

    protected CloseColumn(int columnId) {
        super(columnId, columnId, ColumnCategory.DEFAULT);
    }

    protected static List unitsOf(MarketDataUnit[] units) {
        return Collections.unmodifiableList(Arrays.asList(units));
    }

    /**
     * The value as a number; Double.MAX_VALUE while there is none.
     */
    public abstract double getDoubleValue(TableRow row);

    /**
     * The units of the market data the column's value is computed from.
     */
    public abstract List getMarketDataUnits();
}
