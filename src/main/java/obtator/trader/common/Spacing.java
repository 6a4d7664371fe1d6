package obtator.trader.common;

import java.awt.Dimension;

/** The gaps between the parts of the program's panels. */
public class Spacing
{
	public static final Dimension GAP= new Dimension(8, 8);
}
