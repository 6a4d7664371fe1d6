package jtable.jtsrow;

/**
 * The table a cell is painted or clicked in, as rows and decorators get it.
 */
public interface CellContext
{
}
