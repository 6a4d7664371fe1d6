/*
 * Shows an anchored popup with a PopupOwner that presents one table row's extra parameters, and
 * tracks the last popup through a weak reference. show opens nothing for an empty column set and
 * closes an open popup instead of opening a new one. Otherwise it attaches a row listener to the
 * row's order and registers a PopupCloseListener, which detaches that listener and calls back when
 * the window closes. The close-listener methods of the factory interface only log a warning.
 */
package trader.extendedentry.factory;

import feature.selector.menu.PopupStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowListener;
import java.lang.ref.WeakReference;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import jclient.TableRow;

import jtable.basic.OrderTable;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Logger;

import qmor.TableAnchor;
import qmor.ap.AnchoredPopup;
import qmor.ap.PopupOwner;

import trader.common.factory.FactoryBean;
import trader.extendedentry.ColumnSource;

public class AdditionalParametersPopupManager
  implements FactoryBean, PopupFactory
{
  /**
   * Held weakly so the manager does not keep a closed popup alive; getPopup treats a cleared or
   * non-displayable popup as no popup.
   */
  private WeakReference popupRef;
  public static boolean disabled;

  public void show(OrderTable table, JTable vColumnTable, Point point, TableRow row, ColumnSource columnSource, ActionMap actionMap, WintabColorSchemaStyle colorStyle, boolean highlighted, PopupStyle callback)
  {
    Set visibleColumns = columnSource.getColumns();

    // With no columns to show, nothing is opened and any popup already open stays as it is.
    if (visibleColumns.isEmpty()) {
      return;
    }

    AnchoredPopup existingPopup = getPopup();
    Component anchor = existingPopup;
    if (!disabled) {
      // a second click closes the popup that is already open
      if (existingPopup != null)
      {
        getPopup().dispose();
        return;
      }

      anchor = TableAnchor.componentAt(vColumnTable, point);
    }

    PopupRowListener listener = new PopupRowListener(this);
    JComponent popupPanel = createPanel(row, colorStyle, visibleColumns, actionMap);

    AnchoredPopup popup = new AnchoredPopup(anchor, 2, highlighted);
    popup.setContentPane(popupPanel);
    // Recorded before the popup is shown, so a later click finds it through getPopup and closes
    // it.
    popupRef = new WeakReference(popup);

    // The listener is attached before the popup becomes visible, and the PopupCloseListener added
    // below detaches it when the window closes.
    row.getOrder().attach(listener);
    popup.setVisible(true);

    popup.addWindowListener(new PopupCloseListener(this, row, listener, callback));
  }

  /**
   * Disposes the popup, if one is open; the row's order can no longer be changed.
   */
  void closePopup()
  {
    AnchoredPopup popup = getPopup();
    if (popup != null) {
      popup.dispose();
    }
  }

  /**
   * Neither this method nor removeCloseListener keeps a listener; both only log a warning.
   */
  public void addCloseListener(JTable tWindow, WindowListener l)
  {
    Logger.warning("Not supported");
  }

  public void removeCloseListener(JTable tWindow, WindowListener l)
  {
    Logger.warning("Not supported");
  }

  /**
   * Returns the popup only while the reference is set, its target has not been cleared and the
   * window is still displayable, so a disposed popup counts as closed.
   */
  private AnchoredPopup getPopup() {
    boolean flowState = disabled;
    Object obj = popupRef;

    if (!flowState)
    {
      if (obj == null) {
        return null;
      }
      obj = popupRef.get();
    }

    AnchoredPopup popup = (AnchoredPopup)obj;

    if (!flowState)
    {
      if (popup == null) {
        return null;
      }
    }

    if (!flowState)
    {
      if (!popup.isDisplayable()) {
        return null;
      }
    }
    return popup;
  }

  private JComponent createPanel(TableRow row, WintabColorSchemaStyle colorStyle, Set visibleColumns, ActionMap actionMap)
  {
    // The outer panel takes the PopupOwner's background so that the two match.
    JPanel popupPanel = new JPanel(new BorderLayout());
    PopupOwner owner = new PopupOwner(row, colorStyle, visibleColumns, actionMap);
    popupPanel.add(owner, "Center");
    popupPanel.setBackground(owner.getBackground());
    return popupPanel;
  }
}
