package solleza.xml;

import com.ib.chart.timesales.TradeTick;

/**
 * One tick of a tape, live or from history: its time and what it carries of a trade (price, size,
 * condition flags, exchange) and of the quote (bid and ask with their sizes). Prices it does not
 * carry are Double.MAX_VALUE.
 */
public class TapeTickData implements TradeTick {

    private final long m_timeId;
    private final double m_price;
    private final long m_size;
    private final double m_bid;
    private final long m_bidSize;
    private final double m_ask;
    private final long m_askSize;
    private final long m_flags;
    private final String m_exchange;

    public TapeTickData(final long timeId, final double price, final long size, final double bid, final long bidSize,
            final double ask, final long askSize, final long flags, final String exchange) {
        m_timeId = timeId;
        m_price = price;
        m_size = size;
        m_bid = bid;
        m_bidSize = bidSize;
        m_ask = ask;
        m_askSize = askSize;
        m_flags = flags;
        m_exchange = exchange;
    }

    /** The time in milliseconds. */
    public long getTimeId() {
        return m_timeId;
    }

    public double getPrice() {
        return m_price;
    }

    public long getSize() {
        return m_size;
    }

    public double getBid() {
        return m_bid;
    }

    public long getBidSize() {
        return m_bidSize;
    }

    public double getAsk() {
        return m_ask;
    }

    public long getAskSize() {
        return m_askSize;
    }

    public long getFlags() {
        return m_flags;
    }

    /** The exchange of the trade; null when the tick does not name one. */
    public String getExchange() {
        return m_exchange;
    }

    @Override
    public String toString() {
        return "TapeTickData[" + m_timeId + " " + m_price + "x" + m_size + " " + m_bid + "/" + m_ask + "]";
    }
}
