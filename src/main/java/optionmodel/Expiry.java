package optionmodel;

/**
 * The expiry of a future or option: a month (yyyyMM) or a day (yyyyMMdd).
 */
public class Expiry implements Comparable<Expiry>
{
	private final String m_text;

	/** Refuses text that is not a month or a day. */
	public Expiry(String text)
	{
		if(text == null || !text.matches("\\d{6}(\\d{2})?") || Integer.parseInt(text.substring(4, 6)) < 1 || Integer.parseInt(text.substring(4, 6)) > 12)
			throw new IllegalArgumentException("Not an expiry: " + text);
		m_text= text;
	}

	public int compareTo(Expiry other)
	{
		return m_text.compareTo(other.m_text);
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Expiry && ((Expiry) other).m_text.equals(m_text);
	}

	@Override
	public int hashCode()
	{
		return m_text.hashCode();
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
