package jtable.basic;

/** How a column formats its values; columns without one return null from getFormat(). */
public interface ColumnFormat
{
}
