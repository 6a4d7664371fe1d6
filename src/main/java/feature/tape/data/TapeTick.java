package feature.tape.data;

import jclient.ValueHandle;

import solleza.xml.TapeTickData;

/**
 * One line of a tape: the trade and quote data of one time, and the values the tick before it
 * left in force (its priors), which tell whether the tick changed them.
 */
public class TapeTick {

    /** Condition flags of a trade. */
    public static final long BLOCK = 1;
    public static final long BLOCK_SUMMARY = 2;

    private static final double NO_PRICE = Double.MAX_VALUE;
    private static final long NO_VALUE = Long.MIN_VALUE;

    private final long time;
    private final TapeTickType type;
    private final ValueHandle contract;
    private int sequence;
    private boolean pinned;

    private double price = NO_PRICE;
    private long volume = NO_VALUE;
    private long flags = NO_VALUE;
    private double summaryPrice = NO_PRICE;
    private int intermarket = -1;
    private double bid = NO_PRICE;
    private long bidSize;
    private double ask = NO_PRICE;
    private long askSize;

    private double priceLimit = NO_PRICE;
    private long priorVolume = NO_VALUE;
    private long priorSecondaryVolume = NO_VALUE;
    private double priorBid = NO_PRICE;
    private double priorAsk = NO_PRICE;
    private long timeLimit = NO_VALUE;
    private long longLimit = NO_VALUE;
    private int intermarketLimit = -1;

    private TapeTick(long time, TapeTickType type, ValueHandle contract) {
        this.time = time;
        this.type = type;
        this.contract = contract;
    }

    /** A tick of the data's time holding the data's part of the given kind. */
    public static TapeTick create(TapeTickData data, TapeTickType type, ValueHandle contract) {
        TapeTick tick = new TapeTick(data.getTimeId(), type, contract);
        type.setFromTick(tick, data);
        return tick;
    }

    /**
     * A block summary reports the price of the block before it, not a trade of its own. The
     * exchange counts by its place among the contract's exchanges.
     */
    void setTrade(double price, long size, long flags, String exchange) {
        if ((flags & BLOCK_SUMMARY) != 0) {
            this.summaryPrice = price;
        } else {
            this.price = price;
            this.volume = size;
        }
        this.flags = flags;
        this.intermarket = exchange == null ? -1 : contract.getExchanges().indexOf(exchange);
    }

    void setBid(double bid, long size) {
        this.bid = bid;
        this.bidSize = size;
    }

    void setAsk(double ask, long size) {
        this.ask = ask;
        this.askSize = size;
    }

    /** Takes over the values the previous tick had or left in force. */
    public void setPrior(TapeTick previous) {
        priceLimit = previous.hasPrice() ? previous.price : previous.priceLimit;
        priorVolume = previous.hasVolume() ? previous.volume : previous.priorVolume;
        priorSecondaryVolume = previous.hasSecondaryVolume() ? previous.getSecondaryVolume() : previous.priorSecondaryVolume;
        priorBid = previous.hasBid() ? previous.bid : previous.priorBid;
        priorAsk = previous.hasAsk() ? previous.ask : previous.priorAsk;
        timeLimit = previous.hasTime() ? previous.time : previous.timeLimit;
        longLimit = previous.hasLongValue() ? previous.flags : previous.longLimit;
        intermarketLimit = previous.hasIntermarketValue() ? previous.intermarket : previous.intermarketLimit;
    }

    public TapeTickType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public boolean hasTime() {
        return time > 0;
    }

    public boolean hasTimeLimit() {
        return timeLimit != NO_VALUE;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    /** The place among the ticks of the same time. */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** The first tick of its time. */
    public boolean isGroupStart() {
        return sequence == 0;
    }

    /** A pinned tick stays when the tape is trimmed. */
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean hasTrade() {
        return hasPrice() || isBlockSummary();
    }

    /** Both sides of the quote. */
    public boolean hasQuote() {
        return hasBid() && hasAsk();
    }

    public boolean hasPrice() {
        return price != NO_PRICE;
    }

    public double getPrice() {
        return price;
    }

    public boolean hasPriceLimit() {
        return priceLimit != NO_PRICE;
    }

    public double getPriceLimit() {
        return priceLimit;
    }

    public boolean isBlock() {
        return flags != NO_VALUE && (flags & BLOCK) != 0;
    }

    public boolean isBlockSummary() {
        return flags != NO_VALUE && (flags & BLOCK_SUMMARY) != 0;
    }

    public double getSummaryPrice() {
        return summaryPrice;
    }

    /** The traded size; trades without a size (indexes, currency pairs) have none. */
    public boolean hasVolume() {
        return volume > 0;
    }

    public long getVolume() {
        return volume;
    }

    public boolean hasPriorVolume() {
        return priorVolume != NO_VALUE;
    }

    public long getPriorVolume() {
        return priorVolume;
    }

    /** The size of the quote: the bid's and the ask's size together. */
    public boolean hasSecondaryVolume() {
        return hasBid() || hasAsk();
    }

    public long getSecondaryVolume() {
        return (hasBid() ? bidSize : 0) + (hasAsk() ? askSize : 0);
    }

    public boolean hasPriorSecondaryVolume() {
        return priorSecondaryVolume != NO_VALUE;
    }

    public long getPriorSecondaryVolume() {
        return priorSecondaryVolume;
    }

    public boolean hasBid() {
        return bid != NO_PRICE;
    }

    public double getBid() {
        return bid;
    }

    public boolean hasPriorBid() {
        return priorBid != NO_PRICE;
    }

    public double getPriorBid() {
        return priorBid;
    }

    public boolean hasAsk() {
        return ask != NO_PRICE;
    }

    public double getAsk() {
        return ask;
    }

    public boolean hasPriorAsk() {
        return priorAsk != NO_PRICE;
    }

    public double getPriorAsk() {
        return priorAsk;
    }

    /** The trade's condition flags. */
    public boolean hasLongValue() {
        return flags != NO_VALUE;
    }

    public long getLongValue() {
        return flags;
    }

    public boolean hasLongLimit() {
        return longLimit != NO_VALUE;
    }

    public long getLongLimit() {
        return longLimit;
    }

    /** The trade's exchange, by its place among the contract's exchanges. */
    public boolean hasIntermarketValue() {
        return intermarket >= 0;
    }

    public int getIntermarketValue() {
        return intermarket;
    }

    public boolean hasIntermarketLimit() {
        return intermarketLimit >= 0;
    }

    public int getIntermarketLimit() {
        return intermarketLimit;
    }

    /** The exchange of the trade, as the contract names it; null without one. */
    public String getExchange() {
        return hasIntermarketValue() ? contract.getExchanges().get(intermarket) : null;
    }

    @Override
    public String toString() {
        return "TapeTick[" + time + "/" + sequence + " " + price + "x" + volume + " " + bid + "/" + ask + "]";
    }
}
