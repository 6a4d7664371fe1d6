package belvalio;

/**
 * A group of windows that follow each other's selections; windows in no group follow the main window's.
 */
public class WindowGroup
{
	public static final WindowGroup GROUP_NONE= new WindowGroup(0);

	private final int m_id;

	public WindowGroup(int id)
	{
		m_id= id;
	}

	public int getId()
	{
		return m_id;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof WindowGroup && ((WindowGroup) other).m_id == m_id;
	}

	@Override
	public int hashCode()
	{
		return m_id;
	}
}
