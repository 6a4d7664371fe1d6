package veldaren.wintab;

import java.awt.BorderLayout;

/**
 * Lays a wintab's parts out at the edges their constraints name (WEST, EAST ...), without gaps.
 */
public class WintabLayout extends BorderLayout
{
	public static final WintabLayout STANDARD = new WintabLayout();
}
