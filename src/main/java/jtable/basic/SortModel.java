package jtable.basic;

/**
 * The sort state of a table that sorts its own rows; tables sorted elsewhere hand theirs over
 * unused.
 */
public class SortModel
{
}
