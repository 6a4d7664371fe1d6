package feature.selector;

/**
 * A level of features the user's subscription may or may not include, by its settings key.
 */
public class SelectorLevel
{
	private final String m_key;
	private final String m_text;

	public SelectorLevel(String key, String text)
	{
		m_key= key;
		m_text= text;
	}

	public String getKey()
	{
		return m_key;
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
