package jcolumn.model;

import jclient.TableRow;

import jtable.basic.CellMouseListener;

/**
 * Decides the checked state of a row's cell and hears the presses and releases on it before the column does.
 */
public interface ColumnMouseHandler extends CellMouseListener {
  boolean isChecked(TableRow row);
}
