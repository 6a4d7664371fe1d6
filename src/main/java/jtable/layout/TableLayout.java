package jtable.layout;

/**
 * The arrangement of a row's cells in one of its display modes.
 */
public interface TableLayout
{
}
