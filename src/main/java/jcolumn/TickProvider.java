package jcolumn;

import generictick.GenericTick;

/**
 * A column that needs ticks of the market data feed.
 */
public interface TickProvider {

    GenericTick[] getTickers();
}
