package scanner;

/**
 * An entry of the scanner's catalog: its code, its shown name and the key of its icon.
 */
public class ScannerListItem
{
	private final String m_code;
	private final String m_name;
	private final String m_iconKey;

	public ScannerListItem(String code, String name, String iconKey)
	{
		m_code= code;
		m_name= name;
		m_iconKey= iconKey;
	}

	public String getCode()
	{
		return m_code;
	}

	public String getName()
	{
		return m_name;
	}

	public String getIconKey()
	{
		return m_iconKey;
	}
}
