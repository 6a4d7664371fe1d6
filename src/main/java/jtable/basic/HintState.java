package jtable.basic;

import java.awt.Graphics2D;

/** What the hint renderer paints over a cell's text. */
public interface HintState
{
	/** Paints into the cell's graphics; the graphics may be null when there is nothing to paint on. */
	void paint( Graphics2D g);
}
