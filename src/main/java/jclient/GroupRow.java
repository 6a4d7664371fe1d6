package jclient;

import jtable.jtsrow.RowBase;

/**
 * A row that heads one group of a grouped table.
 */
public class GroupRow extends RowBase {
}
