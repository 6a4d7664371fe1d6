package com.ib.chart.charting.axis;

import obtator.trader.common.Destroyable;

/**
 * The price axis of a chart: the shown price range.
 */
public class PriceAxis implements Destroyable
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
