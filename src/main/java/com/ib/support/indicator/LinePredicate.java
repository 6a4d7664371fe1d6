package com.ib.support.indicator;

/**
 * Chooses the lines of an indicator by their ids.
 */
public interface LinePredicate
{
	boolean accepts(String lineId);
}
