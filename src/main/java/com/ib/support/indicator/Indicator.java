package com.ib.support.indicator;

/**
 * A technical indicator computed over a chart's bars.
 */
public interface Indicator
{
	/** True once it has the data it needs. */
	boolean isReady();

	/** Its value at the index of the bars; computes it first when needed. */
	double getValue(int index);
}
