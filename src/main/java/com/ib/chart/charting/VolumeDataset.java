/*
 * Turns a bar dataset into an interval dataset of volumes: each item spans from the bar's x to
 * that x plus barMillis, and its volume serves as y and as both ends of its y interval. From
 * construction until detach it listens to the bars and passes each of their changes on to its own
 * listeners.
 */
package com.ib.chart.charting;

import solleza.freechartbridge.BridgeDataset;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.AbstractIntervalXYDataset;

/**
 * The volumes of a chart's bars, as bars from each bar's start over its length.
 */
public class VolumeDataset extends AbstractIntervalXYDataset implements DatasetChangeListener
{
	private final BridgeDataset bars;
	private final long barMillis;

	public VolumeDataset(BridgeDataset bars, long barMillis)
	{
		this.bars = bars;
		this.barMillis = barMillis;
		bars.addChangeListener(this);
	}

	public void datasetChanged(DatasetChangeEvent event)
	{
		fireDatasetChanged();
	}

	public int getSeriesCount()
	{
		return bars.getSeriesCount();
	}

	public Comparable getSeriesKey(int series)
	{
		// Appending " volume" keeps these keys apart from the keys of the bars' own series.
		return bars.getSeriesKey(series) + " volume";
	}

	public int getItemCount(int series)
	{
		return bars.getItemCount(series);
	}

	public Number getX(int series, int item)
	{
		return bars.getX(series, item);
	}

	public Number getY(int series, int item)
	{
		return bars.getVolume(series, item);
	}

	public Number getStartX(int series, int item)
	{
		return bars.getX(series, item);
	}

	public Number getEndX(int series, int item)
	{
		// A bar at 60000 with barMillis 60000 ends at 120000.
		return Double.valueOf(bars.getXValue(series, item) + barMillis);
	}

	public Number getStartY(int series, int item)
	{
		return getY(series, item);
	}

	public Number getEndY(int series, int item)
	{
		return getY(series, item);
	}

	/** Stops following the bars. */
	public void detach()
	{
		bars.removeChangeListener(this);
	}
}
