package jcolumn.sort;

/**
 * Where a sort request comes from.
 */
public enum SortContext {
    HEADER,
    MENU
}
