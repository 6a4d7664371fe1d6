package jcolumn;

/**
 * Ids of order columns that a one-row order editor shows first, in this order: action, quantity, type, limit price.
 */
public class ColumnIds {

    public static final int[] LEADING_COLUMN_IDS = { 3100, 3130, 3210, 3220 };
}
