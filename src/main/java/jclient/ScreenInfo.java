package jclient;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * The screen the windows are shown on: the part of it they may take, without the task bar.
 */
public class ScreenInfo
{
	public Rectangle getBounds()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}
}
