package obtator.trader.common;

import java.awt.Dimension;

/** The sizes of the small parts of the program's panels: a button, and the label before a row. */
public class Sizes
{
	public static final Dimension BUTTON_SIZE= new Dimension(16, 16);
	public static final Dimension LABEL_SIZE= new Dimension(60, 16);
}
