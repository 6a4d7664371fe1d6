package feature.lh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import jutils.TimeSource;

/**
 * The trading sessions of one day; a day without sessions is closed.
 */
public class DaySchedule implements Iterable<TradingSession>
{
	private final List<TradingSession> m_sessions= new ArrayList<TradingSession>();

	public void add(TradingSession session)
	{
		m_sessions.add(session);
	}

	public void clear()
	{
		m_sessions.clear();
	}

	public boolean isClosed()
	{
		return m_sessions.isEmpty();
	}

	/** The sum of the sessions' lengths in milliseconds. */
	public long getDuration()
	{
		long duration= 0;
		for(TradingSession session : m_sessions)
			duration+= session.getDuration();
		return duration;
	}

	/** The start of the first session; the day must not be closed. */
	public long getFirstStart()
	{
		return m_sessions.get(0).getStartTime();
	}

	/** The date (yyyyMMdd) the first session starts on, or today's for a closed day. */
	public int getDate()
	{
		Calendar day= m_sessions.isEmpty() ? new TimeSource() : TimeSource.forTime(getFirstStart());
		return day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public Iterator<TradingSession> iterator()
	{
		return m_sessions.iterator();
	}

	@Override
	public String toString()
	{
		return m_sessions.toString();
	}
}
