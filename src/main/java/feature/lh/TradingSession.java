package feature.lh;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * One trading session: from its start to its end, in the time zone of its exchange.
 */
public class TradingSession
{
	private final long m_start;
	private final long m_end;
	private final TimeZone m_timeZone;

	public TradingSession(long start, long end, TimeZone timeZone)
	{
		m_start= start;
		m_end= end;
		m_timeZone= timeZone;
	}

	public long getStartTime()
	{
		return m_start;
	}

	public long getEndTime()
	{
		return m_end;
	}

	public long getDuration()
	{
		return Math.max(0, m_end - m_start);
	}

	public TimeZone getTimeZone()
	{
		return m_timeZone;
	}

	public boolean isEmpty()
	{
		return m_end <= m_start;
	}

	/** The same session moved by the offset in milliseconds. */
	public TradingSession shiftedBy(long offset)
	{
		return new TradingSession(m_start + offset, m_end + offset, m_timeZone);
	}

	/** "HH:mm-HH:mm" in the session's time zone. */
	public String format()
	{
		SimpleDateFormat format= new SimpleDateFormat("HH:mm");
		format.setTimeZone(m_timeZone);
		return format.format(m_start) + "-" + format.format(m_end);
	}

	@Override
	public String toString()
	{
		return format();
	}
}
