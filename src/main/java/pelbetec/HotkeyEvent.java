package pelbetec;

/**
 * A hotkey the user pressed, by the number of its action.
 */
public class HotkeyEvent
{
	private final int m_action;

	public HotkeyEvent(int action)
	{
		m_action= action;
	}

	public int getAction()
	{
		return m_action;
	}
}
