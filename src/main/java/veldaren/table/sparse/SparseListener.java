package veldaren.table.sparse;

/**
 * Hears that a sparse table's content changed size.
 */
public interface SparseListener
{
	void onSparseChanged();
}
