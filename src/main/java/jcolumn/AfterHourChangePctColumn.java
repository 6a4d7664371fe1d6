/*
 * Percent variant of the after-hours change column. It keeps the parent's renderer colouring and
 * generic tick but swaps in percent values and the percent-change market-data unit, under column
 * id 580.
 */
package jcolumn;

import java.util.List;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.closeprice.CloseChanges;
import jclient.record.MarketDataUnit;

import ji18n.Language;

public class AfterHourChangePctColumn extends AfterHourChangeColumn {
    private static final List DATA_UNITS =
            unitsOf(new MarketDataUnit[]{
                    MarketDataUnit.AFTER_HOUR_CHANGE_PCT,
                    MarketDataUnit.LAST_PRICE,
                    MarketDataUnit.TODAYS_PRICE});

    public AfterHourChangePctColumn() {
        super(580);
    }

    @Override
    public void configure(ClientContext ctx, Layout l, int lockLevel) {
        super.configure(ctx, l, 580);
        m_name = Language.get("After_Hour_Change_Percent");
        m_description = Language.get("After_Hour_Change_Percent");
    }

    @Override
    public Object getValue(TableRow row) {
        return CloseChanges.afterHourChangePct(row.getQuote());
    }

    @Override
    public double getDoubleValue(TableRow row) {
        return CloseChanges.afterHourChangePctValue(row.getQuote());
    }

    @Override
    public List getMarketDataUnits() {
        return DATA_UNITS;
    }
}
