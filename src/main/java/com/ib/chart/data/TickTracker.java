package com.ib.chart.data;

/**
 * The time of the last live change of a chart's bars.
 */
public class TickTracker
{
	private long lastTickTime;

	public long getLastTickTime()
	{
		return lastTickTime;
	}

	public void onTick()
	{
		lastTickTime = System.currentTimeMillis();
	}

	public void reset()
	{
		lastTickTime = 0L;
	}
}
