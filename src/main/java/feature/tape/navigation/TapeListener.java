/*
 * Adapts time-and-sales callbacks for tape consumers, giving most of them empty or default bodies.
 * Quote and trade lists are forwarded to onTicks, tagged with the matching tape tick type.
 * onTickAt drops its timestamp and calls onTick. Subclasses therefore implement the two abstract
 * methods and override only the callbacks they need.
 */
package feature.tape.navigation;

import com.ib.chart.timesales.EventSource;
import com.ib.chart.timesales.TimeSalesListener;
import com.ib.chart.timesales.TradeTick;

import feature.tape.data.TapeTickType;

import solleza.xml.Close;
import solleza.xml.DataMessage;
import solleza.xml.Gap;
import solleza.xml.Open;

import java.util.List;

import jtable.basic.TableSettings;

/**
 * Base listener with empty callbacks; tick lists are forwarded to {@link #onTicks} with their tick type.
 */
public abstract class TapeListener implements TimeSalesListener {


    /**
     * Receives the lists from onLast, onBid, onAsk, onBidAsk and onMidpoint, each passed on as the
     * same list object; the nanosecond time of those calls is not passed on.
     */
    public abstract void onTicks(TapeTickType type, List ticks);

    public abstract void onTick(TradeTick istapedata);

    public void onGap(Gap bardata) {
    }

    public void onOpen(Open dateRange) {
    }

    public void onClose(Close date) {
    }

    public void reset() {

    }

    public void onRange(long start, long finish) {

    }

    public void onIndex(int index) {
    }

    public void onPrice(long position, double price) {
    }

    public void onTime(long i, long date) {
    }

    /**
     * The defaults are a zero offset and a null view; subclasses that need real values must
     * override these.
     */
    public long getOffset() {
        return 0L;
    }

    public void onCount(long size) {
    }

    public TableSettings getView() {
        return null;
    }

    public void onStart() {
    }

    public void onTickAt(TradeTick istapedata, long nanosecs) {
        this.onTick(istapedata);
    }


    public void onSample(DataMessage bardata, long nanos) {
    }

    public void onBar(DataMessage bardata, long nanos) {
    }

    public void onDepth(DataMessage bardata, long nanos) {
    }

    public void onQuote(DataMessage quote, long a) {
    }


    public void onEvent(long mktevent, Object earnings, EventSource source, long date) {
    }

    /**
     * Trade lists are tagged LAST.
     */
    public void onLast(List last, long nanos) {
        this.onTicks(TapeTickType.LAST, last);
    }


    public void onBid(List bid, long nanos) {
        this.onTicks(TapeTickType.BID, bid);
    }

    public void onAsk(List ask, long nanos) {
        this.onTicks(TapeTickType.ASK, ask);
    }

    public void onBidAsk(List bidask, long nanos) {
        this.onTicks(TapeTickType.BID_ASK, bidask);
    }

    public void onMidpoint(List midpoint, long nanos) {
        this.onTicks(TapeTickType.MIDPOINT, midpoint);
    }


}
