package belvalio;

import java.awt.Rectangle;

/**
 * The saved screen bounds of a docked frame, normal and maximized.
 */
public class InternalFrameConfiguration
{
	private Rectangle m_normalBounds;
	private Rectangle m_maximizedBounds;

	public void setNormalBounds(Rectangle bounds)
	{
		m_normalBounds= bounds;
	}

	public void setMaximizedBounds(Rectangle bounds)
	{
		m_maximizedBounds= bounds;
	}
}
