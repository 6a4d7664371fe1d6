package com.ib.chart.charting.axis;

import obtator.trader.common.Destroyable;

/**
 * The time axis of a chart: the shown time range, in milliseconds.
 */
public class DateAxis implements Destroyable
{
	private final AxisRange range = new AxisRange();

	public AxisRange getRange()
	{
		return range;
	}

	public void destroy()
	{
		range.clearListeners();
	}
}
