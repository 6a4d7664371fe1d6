package trader.common;

/**
 * How a tool window's frame behaves: DEFAULT can be resized.
 */
public enum FrameStyle
{
	DEFAULT(true);

	private final boolean m_resizable;

	FrameStyle(boolean resizable)
	{
		m_resizable= resizable;
	}

	public boolean isResizable()
	{
		return m_resizable;
	}
}
