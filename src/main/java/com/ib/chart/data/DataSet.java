package com.ib.chart.data;

/**
 * What the renderers ask of a chart's data: how its bars lie on the time axis and how it is scaled.
 */
public interface DataSet
{
	boolean isTimeBased();

	int getBarSizeSeconds();

	boolean isVisible(long time);

	boolean isContinuous();

	boolean isLogScale();

	boolean isMarkerMode();

	boolean isAutoScaled();

	BarLayout getBarLayout();
}
