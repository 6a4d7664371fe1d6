package scanner.filter;

/**
 * Passes values between a lower and an upper bound; a bound of null is open.
 */
public class RangeFilter extends AbstractFilter
{
	private Double m_min;
	private Double m_max;

	public RangeFilter(String key, Double min, Double max)
	{
		super(key);
		m_min= min;
		m_max= max;
	}

	public Double getMin()
	{
		return m_min;
	}

	public Double getMax()
	{
		return m_max;
	}

	public void setRange(Double min, Double max)
	{
		m_min= min;
		m_max= max;
	}

	@Override
	public boolean accepts(double value)
	{
		return (m_min == null || value >= m_min.doubleValue()) && (m_max == null || value <= m_max.doubleValue());
	}

	/** key:min:max, with an empty text for an open bound. */
	@Override
	public String encode()
	{
		return getKey() + ":" + (m_min == null ? "" : m_min.toString()) + ":" + (m_max == null ? "" : m_max.toString());
	}

	public static RangeFilter decode(String text)
	{
		String[] parts= text.split(":", -1);
		return new RangeFilter(parts[0], parts[1].isEmpty() ? null : Double.valueOf(parts[1]), parts[2].isEmpty() ? null : Double.valueOf(parts[2]));
	}

	@Override
	public AbstractFilter copy()
	{
		return new RangeFilter(getKey(), m_min, m_max);
	}
}
