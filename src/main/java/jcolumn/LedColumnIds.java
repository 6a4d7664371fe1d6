package jcolumn;

/**
 * The ids of the columns that show gradient lamps.
 */
public class LedColumnIds {

    public static final int[] ledIds = { 2041 };
}
