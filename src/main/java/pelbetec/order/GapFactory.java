package pelbetec.order;

import java.awt.Component;

import javax.swing.Box;

/**
 * Makes the gaps that stand in a row of settings where no marker goes.
 */
public class GapFactory
{
	private static final int WIDTH= 12;

	public static Component createGap()
	{
		return Box.createHorizontalStrut(WIDTH);
	}
}
