package com.ib.chart.timesales;

/**
 * A tick of a time and sales stream: a trade's price and size, and the quote around it.
 * Double.MAX_VALUE stands for a price the tick does not carry.
 */
public interface TradeTick {

    double getPrice();

    double getBid();

    double getAsk();

    /** The traded size; 0 for a tick without a trade. */
    long getSize();
}
