package jfix;

/** An exchange and the market data permissions the user has there, for single contracts and for combos. */
public class Exchange
{
	private final String m_name;
	private String m_permission;
	private String m_comboPermission;

	public Exchange(String name)
	{
		m_name= name;
		m_permission= name;
		m_comboPermission= name;
	}

	public String getName()
	{
		return m_name;
	}

	public void setPermission(String permission)
	{
		m_permission= permission;
	}

	public void setComboPermission(String permission)
	{
		m_comboPermission= permission;
	}

	public boolean hasPermission(boolean combo)
	{
		return !(combo ? m_comboPermission : m_permission).isEmpty();
	}
}
