package jcolumn.model;

import java.awt.Component;

/**
 * The column a cell model belongs to, as the cell sees it.
 */
public interface ColumnModel {
  String getHeaderText();

  /**
   * Opens the column's editor on the row selected in the table that holds the component.
   */
  void showEditorDialog(Component component);
}
