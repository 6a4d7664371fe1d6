package veldaren.table.sparse;

/**
 * The host of a sparse table that is an item of a larger panel.
 */
public class SparseTableItem extends TableHost
{
}
