package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * What a column's cells need: the size of its largest cell, the width it cannot go below, and how
 * much it may give up when room is short.
 */
public class CellSize
{
	private final Dimension preferredSize;
	private final int minWidth;
	private final int shrinkAmount;

	public CellSize(Dimension preferredSize, int minWidth, int shrinkAmount)
	{
		this.preferredSize= preferredSize;
		this.minWidth= minWidth;
		this.shrinkAmount= shrinkAmount;
	}

	public Dimension getPreferredSize()
	{
		return preferredSize;
	}

	public int getMinWidth()
	{
		return minWidth;
	}

	public int getShrinkAmount()
	{
		return shrinkAmount;
	}
}
