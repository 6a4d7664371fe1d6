package jcolumn;

import generictick.GenericTick;

/**
 * A column whose values come with generic ticks, which the table requests for its rows.
 */
public interface GenericTickColumn {
    GenericTick[] getGenericTicks();
}
