package scanner;

/**
 * Whether a scan applies its field filters; a scan that is not running applies none.
 */
public class FilterModel
{
	private boolean m_enabled= true;

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public void setEnabled(boolean enabled)
	{
		m_enabled= enabled;
	}
}
