package feature.market;

/**
 * How a market takes typed prices: leniently (a price off the grid is reported and dropped) or
 * strictly (it is refused).
 */
public class ParseOptions
{
	private final boolean m_lenient;

	public ParseOptions(boolean lenient)
	{
		m_lenient= lenient;
	}

	public boolean isLenient()
	{
		return m_lenient;
	}
}
