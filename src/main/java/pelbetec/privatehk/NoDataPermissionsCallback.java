/*
 * Consumer that is called with a looked-up contract. It scans the rows of the first workspace
 * section, cuts the market data of the rows that match, and logs how many rows it changed.
 */
package pelbetec.privatehk;

import java.util.function.Consumer;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Takes the found contract's market data permission away: its quote monitor rows lose their
 * subscription and show no prices.
 */
class NoDataPermissionsCallback implements Consumer<ValueHandle> {
    private final String m_type;
    private final String m_exchange;

    NoDataPermissionsCallback(SimulationActions actions, String type, String exchange) {
        m_type = type;
        m_exchange = exchange;
    }

    public void accept(ValueHandle found) {
        int count = 0;
        // Only section 0 of the workspace is scanned, and each of its rows is cast to ValueHandle.
        for (Object row : ClientContext.getInstance().getWorkspace().getSections().get(0).getRows()) {
            ValueHandle handle = (ValueHandle) row;
            // Because && binds tighter than ||, a conid match is enough on its own, while a symbol
            // match also needs the row's security type to equal m_type, ignoring case.
            if (handle.getConid() == found.getConid() || handle.getSymbol().equals(found.getSymbol())
                    && handle.getSecurityType().equalsIgnoreCase(m_type)) {
                ClientContext.getInstance().getMarketData().unsubscribe(handle);
                // After the unsubscribe, the top data is marked inactive and bid, ask and last are
                // set to NaN, so the row shows no prices.
                handle.getMarketData().setActive(false, MarketDataType.TOP);
                handle.setQuote(ValueHandle.BID, Double.NaN);
                handle.setQuote(ValueHandle.ASK, Double.NaN);
                handle.setQuote(ValueHandle.LAST, Double.NaN);
                count++;
            }
        }
        Logger.info("No MD permissions simulated for " + found.getSymbol() + " " + m_type + " " + m_exchange + ": " + count + " row(s)");
    }
}
