package com.ib.chart.data;

import java.util.Calendar;

import cybezo.data.WeeklySchedule;

import jutils.TimeSource;

/**
 * The trading schedule a chart lays its sessions out on, with the day it was loaded.
 */
public class ChartSchedule
{
	private WeeklySchedule schedule;
	private int loadedDay = -1;

	public WeeklySchedule getSchedule()
	{
		return schedule;
	}

	public void setSchedule(WeeklySchedule schedule)
	{
		this.schedule = schedule;
		this.loadedDay = new TimeSource().get(Calendar.DAY_OF_YEAR);
	}

	public boolean isKnown()
	{
		return schedule != null;
	}

	/**
	 * A schedule loaded on an earlier day, or none, is stale: a new trading day may have begun.
	 */
	public boolean isStale()
	{
		return loadedDay != new TimeSource().get(Calendar.DAY_OF_YEAR);
	}
}
