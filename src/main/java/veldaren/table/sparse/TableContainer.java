package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * A container that gives a sparse table the room it may take.
 */
public interface TableContainer
{
	Dimension getAvailableSize();
}
