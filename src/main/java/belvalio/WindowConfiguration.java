package belvalio;

import java.awt.Rectangle;

/**
 * The saved screen bounds of a window.
 */
public class WindowConfiguration
{
	private int m_x;
	private int m_y;
	private int m_width;
	private int m_height;
	private boolean m_visible;

	public void setX(int x)
	{
		m_x= x;
	}

	public void setY(int y)
	{
		m_y= y;
	}

	public void setWidth(int width)
	{
		m_width= width;
	}

	public void setHeight(int height)
	{
		m_height= height;
	}

	/** The window was open when its configuration was saved. */
	public boolean isVisible()
	{
		return m_visible;
	}

	public void setVisible(boolean visible)
	{
		m_visible= visible;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(m_x, m_y, m_width, m_height);
	}
}
