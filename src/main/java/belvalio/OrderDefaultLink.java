package belvalio;

/**
 * Presets saved for a scope of new orders: a security type, and an underlying where one is given.
 */
public class OrderDefaultLink
{
	private final String m_secType;
	private final String m_underlying;
	private final OrderDefault m_orderDefault;

	public OrderDefaultLink(String secType, String underlying, OrderDefault orderDefault)
	{
		m_secType= secType;
		m_underlying= underlying;
		m_orderDefault= orderDefault;
	}

	public String getSecType()
	{
		return m_secType;
	}

	/** The underlying of the scope; null for all underlyings of the security type. */
	public String getUnderlying()
	{
		return m_underlying;
	}

	public OrderDefault getOrderDefault()
	{
		return m_orderDefault;
	}
}
