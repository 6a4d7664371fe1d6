package solleza.xml;

import jutils.Logger;

/** A trade or quote of a result set. Values stay text until read. */
public class Tick extends Event {

    private String m_price;
    private String m_size;
    private String m_bidPrice;
    private String m_askPrice;
    private String m_bidSize;
    private String m_askSize;
    private String m_flags;

    public double getPrice() {
        return Double.parseDouble(m_price);
    }

    /** 0 when the tick carries no size. */
    public long getSize() {
        return Logger.isEmpty(m_size) ? 0 : Long.parseLong(m_size);
    }

    /** The trade's condition flags; 0 when the tick carries none. */
    public long getFlags() {
        return Logger.isEmpty(m_flags) ? 0 : Long.parseLong(m_flags);
    }

    public void setPrice(final String price) {
        m_price = price;
    }

    public void setSize(final String size) {
        m_size = size;
    }

    public void setBidPrice(final String bidPrice) {
        m_bidPrice = bidPrice;
    }

    public void setAskPrice(final String askPrice) {
        m_askPrice = askPrice;
    }

    public void setBidSize(final String bidSize) {
        m_bidSize = bidSize;
    }

    public void setAskSize(final String askSize) {
        m_askSize = askSize;
    }

    public void setFlags(final String flags) {
        m_flags = flags;
    }
}
