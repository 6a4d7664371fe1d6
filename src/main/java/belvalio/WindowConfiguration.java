package belvalio;

/**
 * The saved screen bounds of a window.
 */
public class WindowConfiguration
{
	private int m_x;
	private int m_y;
	private int m_width;
	private int m_height;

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
}
