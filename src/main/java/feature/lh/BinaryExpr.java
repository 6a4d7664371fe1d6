package feature.lh;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jutils.TimeSource;

/**
 * The liquid and trading hours of a contract, day by day. Its text form, as the back-end sends
 * it, is "zone;date:HHmm-HHmm,...;date:CLOSED;...", then optionally '|' and the trading hours in
 * the same form; without trading hours they are the liquid hours.
 */
public class BinaryExpr implements Cloneable
{
	private final TreeMap<Integer, DaySchedule> m_liquid= new TreeMap<Integer, DaySchedule>();
	private final TreeMap<Integer, DaySchedule> m_trading= new TreeMap<Integer, DaySchedule>();

	public static BinaryExpr parse(String text)
	{
		BinaryExpr hours= new BinaryExpr();
		String[] parts= text.split("\\|");
		read(parts[0], hours.m_liquid);
		read(parts.length > 1 ? parts[1] : parts[0], hours.m_trading);
		return hours;
	}

	private static void read(String text, Map<Integer, DaySchedule> days)
	{
		String[] fields= text.split(";");
		for(int i= 1; i < fields.length; i++)
		{
			int colon= fields[i].indexOf(':');
			int date= Integer.parseInt(fields[i].substring(0, colon));
			DayScheduleBuilder builder= new DayScheduleBuilder();
			builder.setTimeZone(fields[0]);
			String sessions= fields[i].substring(colon + 1);
			if("CLOSED".equals(sessions))
				builder.addSession(null, null, date, false);
			for(String session : "CLOSED".equals(sessions) ? new String[0] : sessions.split(","))
				builder.addSession(session.substring(0, 4), session.substring(5, 9), date, true);
			days.put(date, builder.build()[0]);
		}
	}

	/** True when no day has a liquid session. */
	public boolean isEmpty()
	{
		for(DaySchedule day : m_liquid.values())
		{
			if(!day.isClosed())
				return false;
		}
		return true;
	}

	/**
	 * Joins the other contract's sessions with those of this one, day by day; with overwrite, the
	 * other's days replace these instead.
	 */
	public void merge(BinaryExpr other, boolean overwrite)
	{
		merge(m_liquid, other.m_liquid, overwrite);
		merge(m_trading, other.m_trading, overwrite);
	}

	/** Overlapping sessions of a day become one session, from the earliest start to the latest end. */
	private static void merge(Map<Integer, DaySchedule> into, Map<Integer, DaySchedule> from, boolean overwrite)
	{
		for(Map.Entry<Integer, DaySchedule> entry : from.entrySet())
		{
			List<TradingSession> sessions= new ArrayList<TradingSession>();
			DaySchedule own= into.get(entry.getKey());
			if(own != null && !overwrite)
			{
				for(TradingSession session : own)
					sessions.add(session);
			}
			for(TradingSession session : entry.getValue())
				sessions.add(session);
			sessions.sort((a, b) -> Long.compare(a.getStartTime(), b.getStartTime()));
			DaySchedule day= new DaySchedule();
			TradingSession current= null;
			for(TradingSession session : sessions)
			{
				if(current != null && session.getStartTime() <= current.getEndTime())
					current= new TradingSession(current.getStartTime(), Math.max(current.getEndTime(), session.getEndTime()), current.getTimeZone());
				else
				{
					if(current != null)
						day.add(current);
					current= session;
				}
			}
			if(current != null)
				day.add(current);
			into.put(entry.getKey(), day);
		}
	}

	/**
	 * The day schedules from today on for a week, or for past the six days before today, oldest
	 * first; extended gives the trading hours instead of the liquid hours. Days the hours do not
	 * cover are closed.
	 */
	public List<DaySchedule> getDaySchedules(boolean extended, boolean past)
	{
		TreeMap<Integer, DaySchedule> days= extended ? m_trading : m_liquid;
		List<DaySchedule> result= new ArrayList<DaySchedule>();
		Calendar day= new TimeSource();
		day.add(Calendar.DAY_OF_MONTH, past ? -6 : 0);
		for(int i= 0; i < (past ? 6 : 7); i++)
		{
			int date= day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
			DaySchedule schedule= days.get(date);
			result.add(schedule == null ? new DaySchedule() : schedule);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	@Override
	public Object clone()
	{
		BinaryExpr copy= new BinaryExpr();
		merge(copy.m_liquid, m_liquid, false);
		merge(copy.m_trading, m_trading, false);
		return copy;
	}

	@Override
	public String toString()
	{
		return m_liquid.toString();
	}
}
