/*
 * Turns each answer to one history tick query into a list of tape ticks of the query's kind and
 * passes the list to the listener's method for that kind. When the answer carries a min tick, it
 * first reports that min tick to the client as a market rule. The end of the query is reported
 * through `onCompleted`, which a client receives once for each query it sent.
 */
package com.ib.chart.timesales;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import feature.tape.data.TapeTickType;

import solleza.QueryTarget;
import solleza.xml.Event;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryKey;
import solleza.xml.ResultSetTick;
import solleza.xml.TapeTickData;
import solleza.xml.Tick;

import talnozo.Fraction;
import talnozo.MarketRule;

/**
 * One tick query of a time and sales client: the ticks of each answer go to the listener as a
 * list of their kind; the answer's min tick goes to the client as the contract's price rule.
 */
class TickQuery implements QueryTarget {

    /**
     * Marks a price field that a tick does not fill; its size is then 0.
     */
    private static final double NO_PRICE = Double.MAX_VALUE;

    private final TimeSalesClient client;
    private final TimeSalesListener listener;
    private final TapeTickType type;
    private final Query query;

    TickQuery(TimeSalesClient client, TimeSalesListener listener, TapeTickType type, Query query) {
        this.client = client;
        this.listener = listener;
        this.type = type;
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void onResult(ResultSetTick result) {
        if (result.getMinTick() > 0) {
            // Turns the min tick into an exact fraction. 0.05 becomes 5/100, while 100.0 strips to
            // 1E+2 (scale −2), is rescaled to 100 and becomes 100/1.
            BigDecimal minTick = BigDecimal.valueOf(result.getMinTick()).stripTrailingZeros();
            if (minTick.scale() < 0) {
                minTick = minTick.setScale(0);
            }
            MarketRule rule = MarketRule.tickRule(new Fraction(minTick.unscaledValue().longValue(),
                    BigDecimal.TEN.pow(Math.max(0, minTick.scale())).longValue()));
            client.onMarketRule(client.getValueHandle(), rule, new QueryKey("ticks " + client.getSymbol() + " " + type));
        }
        List<TapeTickData> ticks = new ArrayList<TapeTickData>();
        for (Event event : result.getEvents()) {
            if (event instanceof Tick) {
                ticks.add(toData((Tick) event));
            }
        }
        // Uses the first event's time multiplied by 1,000,000, or 0 when the answer has no events.
        long nanos = result.getEvents().isEmpty() ? 0 : result.getEvents().get(0).getTime() * 1000000L;
        switch (type) {
        case LAST:
            listener.onLast(ticks, nanos);
            break;
        case BID:
            listener.onBid(ticks, nanos);
            break;
        // Any type other than `LAST` or `BID` is delivered as asks.
        default:
            listener.onAsk(ticks, nanos);
            break;
        }
        if (result.isEndOfQuery()) {
            client.onCompleted();
        }
    }

    /** A trade query's tick is a trade; a bid or ask query's tick is that side's price and size. */
    private TapeTickData toData(Tick tick) {
        // Only trades keep the tick's flags. A bid or ask fills only its own side's price and
        // size, and every kind gets a null exchange.
        switch (type) {
        case LAST:
            return new TapeTickData(tick.getTime(), tick.getPrice(), tick.getSize(), NO_PRICE, 0, NO_PRICE, 0, tick.getFlags(), null);
        case BID:
            return new TapeTickData(tick.getTime(), NO_PRICE, 0, tick.getPrice(), tick.getSize(), NO_PRICE, 0, 0, null);
        default:
            return new TapeTickData(tick.getTime(), NO_PRICE, 0, NO_PRICE, 0, tick.getPrice(), tick.getSize(), 0, null);
        }
    }

    /**
     * Only the error's message text reaches the client.
     */
    public void onError(QueryError error) {
        client.onError(error.getMessage());
    }
}
