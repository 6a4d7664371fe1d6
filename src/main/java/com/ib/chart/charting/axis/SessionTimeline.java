package com.ib.chart.charting.axis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cybezo.data.WeeklySchedule;

import feature.lh.TradingSession;

import org.jfree.chart.axis.Timeline;

/**
 * Lays a chart's time axis out on the trading sessions of its schedule: the time between sessions
 * takes no room. Before the first and after the last session of the span, time runs on evenly.
 */
public class SessionTimeline implements Timeline
{
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final long[] starts;
	private final long[] ends;
	private final long[] offsets;

	/**
	 * @param from the start of the span laid out
	 * @param to the end of the span laid out
	 */
	public SessionTimeline(WeeklySchedule schedule, long from, long to)
	{
		List<long[]> sessions = new ArrayList<long[]>();
		Calendar day = Calendar.getInstance(zoneOf(schedule));
		day.setTimeInMillis(from - DAY_MILLIS);
		while (day.getTimeInMillis() <= to + DAY_MILLIS)
		{
			for (TradingSession session : schedule.getDay(day.get(Calendar.DAY_OF_WEEK)))
			{
				long start = at(day, session.getStartTime(), session);
				long end = at(day, session.getEndTime(), session);
				if (end <= start)
					end += DAY_MILLIS;
				sessions.add(new long[] { start, end });
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		Collections.sort(sessions, (a, b) -> Long.compare(a[0], b[0]));
		List<long[]> merged = new ArrayList<long[]>();
		for (long[] session : sessions)
		{
			long[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
			if (last != null && session[0] <= last[1])
				last[1] = Math.max(last[1], session[1]);
			else
				merged.add(session);
		}
		starts = new long[merged.size()];
		ends = new long[merged.size()];
		offsets = new long[merged.size()];
		long offset = 0;
		for (int i = 0; i < starts.length; i++)
		{
			starts[i] = merged.get(i)[0];
			ends[i] = merged.get(i)[1];
			offsets[i] = offset;
			offset += ends[i] - starts[i];
		}
	}

	/** The zone of the schedule's sessions; the default zone for an empty schedule. */
	private static TimeZone zoneOf(WeeklySchedule schedule)
	{
		for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++)
		{
			for (TradingSession session : schedule.getDay(dayOfWeek))
				return session.getTimeZone();
		}
		return TimeZone.getDefault();
	}

	/** The time of the session's time of day on the date, in the session's zone. */
	private static long at(Calendar date, long sessionTime, TradingSession session)
	{
		Calendar time = Calendar.getInstance(session.getTimeZone());
		time.setTimeInMillis(sessionTime);
		Calendar result = (Calendar) date.clone();
		result.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		result.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result.getTimeInMillis();
	}

	/** The last session starting at or before the time; -1 before the first. */
	private int sessionAt(long millisecond)
	{
		int low = 0;
		int high = starts.length - 1;
		int found = -1;
		while (low <= high)
		{
			int middle = (low + high) >>> 1;
			if (starts[middle] <= millisecond)
			{
				found = middle;
				low = middle + 1;
			}
			else
				high = middle - 1;
		}
		return found;
	}

	/** A time between sessions counts as the end of the session before. */
	public long toTimelineValue(long millisecond)
	{
		if (starts.length == 0)
			return millisecond;
		int i = sessionAt(millisecond);
		if (i < 0)
			return millisecond - starts[0];
		long length = ends[i] - starts[i];
		if (millisecond < ends[i])
			return offsets[i] + millisecond - starts[i];
		return i == starts.length - 1 ? offsets[i] + length + millisecond - ends[i] : offsets[i] + length;
	}

	public long toTimelineValue(Date date)
	{
		return toTimelineValue(date.getTime());
	}

	public long toMillisecond(long timelineValue)
	{
		if (starts.length == 0)
			return timelineValue;
		if (timelineValue < 0)
			return starts[0] + timelineValue;
		int last = starts.length - 1;
		for (int i = 0; i < starts.length; i++)
		{
			if (timelineValue < offsets[i] + ends[i] - starts[i])
				return starts[i] + timelineValue - offsets[i];
		}
		return ends[last] + timelineValue - offsets[last] - (ends[last] - starts[last]);
	}

	/** True inside a session, and outside the span laid out. */
	public boolean containsDomainValue(long millisecond)
	{
		if (starts.length == 0)
			return true;
		int i = sessionAt(millisecond);
		return i < 0 || millisecond < ends[i] || i == starts.length - 1;
	}

	public boolean containsDomainValue(Date date)
	{
		return containsDomainValue(date.getTime());
	}

	public boolean containsDomainRange(long fromMillisecond, long toMillisecond)
	{
		int i = sessionAt(fromMillisecond);
		return i == sessionAt(toMillisecond) && containsDomainValue(fromMillisecond) && containsDomainValue(toMillisecond);
	}

	public boolean containsDomainRange(Date fromDate, Date toDate)
	{
		return containsDomainRange(fromDate.getTime(), toDate.getTime());
	}
}
