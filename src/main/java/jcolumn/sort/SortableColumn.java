package jcolumn.sort;

/**
 * A column the table can be sorted by, from its header.
 */
public interface SortableColumn {
}
