package jcolumn;

import generictick.GenericTick;

/**
 * A column that needs ticks of the market data feed while it is enabled.
 */
public interface OptionalTickProvider {

    boolean isEnabled();

    GenericTick[] getTicks();
}
