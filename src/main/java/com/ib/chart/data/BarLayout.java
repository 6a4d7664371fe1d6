package com.ib.chart.data;

/**
 * How many bars the shown range holds.
 */
public interface BarLayout
{
	int getBarCount();
}
