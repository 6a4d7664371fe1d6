package belvalio;

/**
 * Puts the name of what a window shows before the window's title: "Tech basket: Index Arbitrage Trade".
 */
public class TitleFormatter
{
	private final String m_name;

	public TitleFormatter(String name)
	{
		m_name= name;
	}

	public String formatTitle(String title)
	{
		return m_name + ": " + title;
	}
}
