package jcolumn.model;

import jattrib.Attribute;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.OrderColumn;

import jtable.basic.OrderTable;

import jutils.Logger;

import trader.common.tag.ActionTag;

/**
 * The model of an order column's cells: what a cell shows, whether and how it is edited, and how an
 * edited value reaches the row's order.
 */
public abstract class ColumnCellBase {
  private final ColumnModel column;

  protected ColumnCellBase(ColumnModel column) {
    this.column = column;
  }

  protected ColumnModel getColumn() {
    return column;
  }

  /**
   * The order column that owns the cell.
   */
  protected OrderColumn getOwner() {
    return (OrderColumn) column;
  }

  /**
   * Styles the renderer component after the column has set its text; cells without a style of
   * their own leave it as it is.
   */
  public void refreshComponent(OrderTable table, TableRow row, Component component,
                               boolean isActive, boolean isSelected) {
  }

  public String getToolTipText(OrderTable table, TableRow row, MouseEvent event) {
    return null;
  }

  /**
   * Opens the cell's editor for a double click on the component.
   */
  public abstract void openEditor(TableRow row, boolean useAlternate, Component component);

  public abstract boolean isCellEditable(OrderTable table, TableRow row);

  public abstract TableCellEditor createEditor(OrderTable table, TableRow row);

  /**
   * Loads the row's current value into the editor component before editing starts.
   */
  public abstract void setComponentValue(OrderTable table, TableRow row, Component component,
                                         boolean useAltValue);

  public abstract Object getValue(TableRow row);

  public abstract Object getAlternateValue(TableRow row);

  public abstract void applyEditedValue(OrderTable table, TableRow row, Object value);

  /**
   * The tip with the cell's value; when asked and the alternate value differs, the alternate tip
   * with that value follows.
   */
  protected String buildToolTip(ActionTag tip, ActionTag altTip, TableRow row, boolean withAlternate) {
    Object value = getValue(row);
    if (value == null) {
      return null;
    }
    String text = tip.format(asText(value));
    Object alternate = withAlternate ? getAlternateValue(row) : null;
    if (alternate != null && !asText(alternate).equals(asText(value))) {
      text += " " + altTip.format(asText(alternate));
    }
    return text;
  }

  protected static String asText(Object value) {
    return value == null ? null : value.toString().trim();
  }

  /**
   * Reports a value that the attribute refused: the text, when there is one, is shown over the main
   * window; the row shows the order's value again.
   */
  protected void reportError(TableRow row, Attribute attrib, String text) {
    Logger.warning("Rejected value for " + attrib + " of " + row.getOrder() + ": " + text);
    if (text != null) {
      Logger.showError(ClientContext.getMainFrame(), text);
    }
    row.getOrder().fireChanged();
  }

  /**
   * The component of the cell's editor, over which the editing errors are shown.
   */
  protected Component getEditorComponent(OrderTable table, TableRow row) {
    return ((DefaultCellEditor) createEditor(table, row)).getComponent();
  }
}
