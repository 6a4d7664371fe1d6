package feature.lh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds day schedules from session times ("HHmm") on dates (yyyyMMdd) of one time zone. A session
 * that ends at or before its start began on the day before.
 */
public class DayScheduleBuilder
{
	private TimeZone m_timeZone= TimeZone.getDefault();
	private final List<DaySchedule> m_days= new ArrayList<DaySchedule>();
	private int m_lastDate;

	public void setTimeZone(String zoneId)
	{
		m_timeZone= TimeZone.getTimeZone(zoneId);
	}

	/** Adds a session to the day of the date; a new date starts a new day. A closed day is added with no session times. */
	public void addSession(String start, String end, int date, boolean open)
	{
		if(m_days.isEmpty() || date != m_lastDate)
			m_days.add(new DaySchedule());
		m_lastDate= date;
		if(!open)
			return;
		long startTime= toMillis(date, start);
		long endTime= toMillis(date, end);
		if(endTime <= startTime)
			startTime-= 24L * 60 * 60 * 1000;
		m_days.get(m_days.size() - 1).add(new TradingSession(startTime, endTime, m_timeZone));
	}

	public DaySchedule[] build()
	{
		return m_days.toArray(new DaySchedule[0]);
	}

	private long toMillis(int date, String hhmm)
	{
		Calendar calendar= new GregorianCalendar(m_timeZone);
		calendar.clear();
		calendar.set(date / 10000, date / 100 % 100 - 1, date % 100, Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(2, 4)));
		return calendar.getTimeInMillis();
	}
}
