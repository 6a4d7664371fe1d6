package feature.company.ratios;

/**
 * The text of one ratio, read both as a number and as a whole rank; Double.MAX_VALUE and
 * Integer.MAX_VALUE stand for a text that is not one.
 */
public class RatioValue
{
	private final String m_text;
	private final double m_value;
	private final int m_rank;

	public RatioValue(RatioType type, String text)
	{
		m_text= text;
		m_value= parseValue(text);
		m_rank= parseRank(text);
	}

	public String getText()
	{
		return m_text;
	}

	public double getValue()
	{
		return m_value;
	}

	public int getRank()
	{
		return m_rank;
	}

	/** A text that holds anything besides blanks. */
	public static boolean isValid(String text)
	{
		return text != null && text.trim().length() > 0;
	}

	private static double parseValue(String text)
	{
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch(RuntimeException e)
		{
			return Double.MAX_VALUE;
		}
	}

	private static int parseRank(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch(RuntimeException e)
		{
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
