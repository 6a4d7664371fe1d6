/*
 * Holds a fixed start and end in milliseconds; toString joins them with a dash, so 1000 to 2000
 * prints 1000-2000.
 */
package com.ib.support.indicator;

/**
 * A range of times in milliseconds.
 */
public class TimeRange
{
	private final long m_start;
	private final long m_end;

	public TimeRange(long start, long end)
	{
		m_start= start;
		m_end= end;
	}

	public long getStart()
	{
		return m_start;
	}

	public long getEnd()
	{
		return m_end;
	}

	@Override
	public String toString()
	{
		return m_start + "-" + m_end;
	}
}
