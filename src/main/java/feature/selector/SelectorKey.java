package feature.selector;

/** The data feeds a window can subscribe to, each switched on or off by its settings key. */
public enum SelectorKey
{
	CUSTOMER_PANEL("selector.customerPanel");

	private final String m_key;

	SelectorKey(String key)
	{
		m_key= key;
	}

	public String getKey()
	{
		return m_key;
	}
}
