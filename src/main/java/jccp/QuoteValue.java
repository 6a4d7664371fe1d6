package jccp;

/** A quote field as the data channel carries it: a count of ticks, with its status (1 = valid). */
public class QuoteValue
{
	private final int m_status;
	private final long m_ticks;

	public QuoteValue(int status, long ticks)
	{
		m_status= status;
		m_ticks= ticks;
	}

	public boolean isValid()
	{
		return m_status == 1;
	}

	public long getTicks()
	{
		return m_ticks;
	}
}
