package veldaren.table.sparse;

import java.awt.Dimension;

/**
 * A component shown under a row of a sparse table, with the size of a row of its own.
 */
public interface SparseRowComponent
{
	Dimension getRowSize();
}
