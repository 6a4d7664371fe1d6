package veldaren.wintab;

/**
 * The view of an entry gained or lost the focus.
 */
public class FocusEvent implements WintabEvent
{
	private final boolean m_focused;

	public FocusEvent(boolean focused)
	{
		m_focused= focused;
	}

	public boolean isFocused()
	{
		return m_focused;
	}
}
