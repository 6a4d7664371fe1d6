package com.ib.chart.charting;

import belvalio.chart.ChartSize;

/**
 * Where the shown range of a chart stands against its data, and how wide its bars are drawn.
 */
public class Scroller
{
	private final ChartPainter painter;
	private ChartSize barSize = ChartSize.fromValue(ChartSize.getDefaultValue());

	Scroller(ChartPainter painter)
	{
		this.painter = painter;
	}

	/** True when the shown range reaches the last bar. */
	public boolean isAtEnd()
	{
		return painter.getEndValue() >= painter.getData().getLastTime();
	}

	/** Steps the drawn bar width through the chart sizes: small, medium, large, small ... */
	public void cycleBarSize()
	{
		barSize = ChartSize.fromValue(barSize.getValue() % ChartSize.values().length + 1);
		painter.setWidthFactor(barSize.getValue() / (double) ChartSize.values().length);
	}
}
