package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * The width a table's layout takes, and the size the table asks for with it.
 */
class LayoutResult
{
	private final int width;
	private final Dimension size;

	LayoutResult(int width, Dimension size)
	{
		this.width= width;
		this.size= size;
	}

	int getWidth()
	{
		return width;
	}

	Dimension getSize()
	{
		return size;
	}
}
