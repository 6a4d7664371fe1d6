package veldaren.table.sparse;

/**
 * The host of a sparse table whose edits go to an editor of their own.
 */
public class SparseTableEditor extends TableHost
{
}
