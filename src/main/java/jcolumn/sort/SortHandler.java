package jcolumn.sort;

/**
 * Sorts a table by a column and tells how it is sorted. forColumn picks the column the next calls
 * are about.
 */
public interface SortHandler {

    SortHandler forColumn(SortContext context, SortableColumn column);

    boolean isSorted(SortableColumn column);

    boolean isSortedBy(SortableColumn column, SortContext context);

    boolean isSortedIn(SortableColumn column, SortContext context);

    boolean isDescending();

    void applySort();

    void reset();
}
