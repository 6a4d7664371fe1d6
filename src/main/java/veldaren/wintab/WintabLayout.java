package veldaren.wintab;

import java.awt.FlowLayout;

/**
 * Lays a wintab's parts out in one row from the left, without gaps.
 */
public class WintabLayout extends FlowLayout
{
	public static final WintabLayout STANDARD = new WintabLayout();

	public WintabLayout()
	{
		super(LEFT, 0, 0);
	}
}
