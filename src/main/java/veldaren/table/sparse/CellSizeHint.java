package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * The room a decorated cell needs beyond its content's, and whether that room is only for a caption that the cell
 * measures rather than shows.
 */
public class CellSizeHint
{
	private final Dimension extraSize;
	private final boolean captionOnly;

	public CellSizeHint(Dimension extraSize, boolean captionOnly)
	{
		this.extraSize= extraSize;
		this.captionOnly= captionOnly;
	}
}
