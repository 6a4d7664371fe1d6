package jtable.basic;

import java.util.ArrayList;

/**
 * The row objects of a table that its model rebuilds.
 */
public class RowList extends ArrayList<Object> implements RowCollection
{
}
