package jcolumn;

import jclient.TableRow;

/**
 * A column whose value is also a number, e.g. to order rows by.
 */
public interface NumericValueColumn {
    double getNumericValue(TableRow row);
}
