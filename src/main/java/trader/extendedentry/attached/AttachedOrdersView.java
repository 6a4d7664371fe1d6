/*
 * Pairs an AttachedOrdersManager, built from the order table and hotkey binding, with the
 * AttachedOrdersPanel that displays it, and exposes the manager as the event source. destroy tears
 * down the display before the manager, while refresh and stopEditing act on the display's rows and
 * components.
 */
package trader.extendedentry.attached;

import java.awt.Font;

import jtable.basic.OrderTable;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabEventSource;

import trader.common.hotkey.HotkeyBinding;

import obtator.trader.common.Destroyable;
import obtator.trader.common.traverse.ComponentTraverser;

public class AttachedOrdersView
  implements Destroyable
{
  private final AttachedOrdersManager orders;
  private final AttachedOrdersPanel display;

  public WintabEventSource getEventSource()
  {
    return orders;
  }

  public AttachedOrdersPanel getPanel()
  {
    return display;
  }

  public AttachedOrdersView(OrderTable table, HotkeyBinding hotkey, Font font, WintabColorSchemaStyle darkStyle)
  {
    orders = new AttachedOrdersManager(table, hotkey);
    display = new AttachedOrdersPanel(orders, font, darkStyle);
  }

  public void destroy()
  {
    display.destroy();
    orders.destroy();
  }

  /** Ends the edits in progress in the rows of the child orders. */
  public void stopEditing()
  {
    // Walks the display's component tree with a FlowLineRefresher and runs the result once.
    ComponentTraverser.traverse(new FlowLineRefresher(null), display).run();
  }

  public void refresh()
  {
    display.refreshRows();
  }
}
