package jtable.basic;

import java.awt.Graphics2D;

/** No hint: the cell shows its text alone. */
public class DefaultHintState implements HintState
{
	public void paint( Graphics2D g)
	{
	}
}
