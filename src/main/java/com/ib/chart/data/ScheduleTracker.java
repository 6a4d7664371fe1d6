package com.ib.chart.data;

import cybezo.data.ScheduleCallback;
import cybezo.data.WeeklySchedule;

/**
 * Keeps a chart's data informed of the trading schedule each load delivers.
 */
class ScheduleTracker implements ScheduleCallback
{
	private final ChartData data;

	ScheduleTracker(ChartData data)
	{
		this.data = data;
	}

	public void onScheduleUpdated()
	{
	}

	public void onResult(Object result)
	{
		data.setSchedule((WeeklySchedule) result);
	}
}
