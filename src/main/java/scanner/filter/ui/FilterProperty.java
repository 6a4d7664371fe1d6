package scanner.filter.ui;

/**
 * A field a filter can be built on, by its code.
 */
public class FilterProperty
{
	private final String m_code;

	public FilterProperty(String code)
	{
		m_code= code;
	}

	public String getCode()
	{
		return m_code;
	}
}
