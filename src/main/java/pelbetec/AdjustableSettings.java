package pelbetec;

/**
 * An adjustable order: a profit taker that turns into another order type once the market reaches its trigger.
 */
public class AdjustableSettings
{
	private boolean m_enabled;

	public boolean isEnabled()
	{
		return m_enabled;
	}

	public void setEnabled(boolean enabled)
	{
		m_enabled= enabled;
	}
}
