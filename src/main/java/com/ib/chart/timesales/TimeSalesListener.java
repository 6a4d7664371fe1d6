package com.ib.chart.timesales;

import java.util.List;

/**
 * Takes the ticks of a time and sales stream: each live tick as it comes, and the answers of its
 * history queries as lists (of solleza.xml.TapeTickData) by kind.
 */
public interface TimeSalesListener {

    void onTickAt(TradeTick tick, long nanos);

    void onLast(List last, long nanos);

    void onBid(List bid, long nanos);

    void onAsk(List ask, long nanos);
}
