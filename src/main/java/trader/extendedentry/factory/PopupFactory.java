/*
 * Contract for showing the additional-parameters popup for a table row and for adding or removing
 * window listeners tied to a table. FACTORY_NAME holds the factory's name.
 */
package trader.extendedentry.factory;

import feature.selector.menu.PopupStyle;

import java.awt.Point;
import java.awt.event.WindowListener;

import javax.swing.ActionMap;
import javax.swing.JTable;

import jclient.TableRow;

import jtable.basic.OrderTable;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.extendedentry.ColumnSource;

public abstract interface PopupFactory
{
  public static final String FACTORY_NAME = "AdditionalParametersPopupFactory";

  /**
   * In AdditionalParametersPopupManager the point selects the anchor cell in vColumnTable and the
   * callback receives onOK when the popup closes; the table argument is not used there.
   */
  public abstract void show(OrderTable table, JTable vColumnTable, Point point, TableRow row, ColumnSource columnSource, ActionMap actionMap, WintabColorSchemaStyle colorStyle, boolean highlighted, PopupStyle callback);

  public abstract void addCloseListener(JTable table, WindowListener listener);

  public abstract void removeCloseListener(JTable table, WindowListener listener);
}
