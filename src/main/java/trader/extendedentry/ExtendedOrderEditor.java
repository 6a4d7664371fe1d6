/*
 * Builds the extended order editor around one order. The root is an ExtendedEntryPanel2 whose
 * button bar can hold a flow line of order columns, a message stack, the inline entry panel and an
 * attached-orders panel. One ExtendedEntryModel carries events between these parts. The flow line
 * and inline panel exist only when the column source offers a compatible column, and the attached
 * panel exists only for eligible plain orders. Helper classes in the package read the
 * package-visible fields directly. destroy releases each part that was built, then the model and
 * the table.
 */
package trader.extendedentry;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ValueHolder;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.BooleanAttributeColumn;

import jtable.basic.OrderTable;

import veldaren.wintab.TabPane;
import veldaren.wintab.WintabBorderLayout;
import veldaren.wintab.WintabColorSchemaStyle;

import jutils.Logger;

import trader.common.FontUtil;
import trader.common.hotkey.HotkeyBinding;
import trader.extendedentry.attached.AttachedOrderEntry;
import trader.extendedentry.attached.AttachedOrdersManager;
import trader.extendedentry.attached.AttachedOrdersView;
import trader.order.message.MessageListener;
import trader.order.message.MessageStackView;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;
import trader.permticket.flowline.IFlowLineOrderColumn;
import trader.permticket.flowline.OrderTablePanel;
import trader.permticket.flowline.RenderGuard;

import obtator.trader.common.Destroyable;
import obtator.trader.common.Spacing;

public class ExtendedOrderEditor
  implements Destroyable
  {
  /**
   * Column ids that sort first in the flow line, in this order. ColumnComparator ranks each column
   * by its id's index in this list.
   */
  final static List COLUMN_IDS =
    Arrays.asList
      (
      new Integer[]
        {
        3294,
        3190,
        3642,
        3570,
        3600,
        3680,
        3640,
        3641,
        3462,
        3490
        }
      );

  /**
   * Row height passed to the flow line's OrderTablePanel.
   */
  final static private int ROW_HEIGHT = 16;

  private static final boolean FLAG_ENABLED = false;

  private static final int PADDING = 4;

  /**
   * Shared by the constructor and FlowLineRefreshListener, so a rebuilt layout keeps the same
   * column order as the first one.
   */
  static Comparator COLUMN_ORDER =
    new ColumnComparator();


  final ExtendedEntryPanel2   table;
  private final TabPane    tabPane;
  /**
   * Null when no compatible column exists. Every use in these files checks for null first.
   */
  OrderTablePanel flowLine;
  private ExtendedEntryPanel panelHolder;
  /**
   * Null when the attached-orders conditions fail, which EditorMouseListener and destroy check.
   */
  final AttachedOrdersView      attachedPanel;
  ExtendedEntryModel       controller;
  private MessageStackView       messagePanel;

  private final MessageListener       messageListener;


  public JComponent getComponent()
    { return table; }

  public ExtendedEntryModel getController()
    { return controller; }

  public TabPane getTabPane()
    { return tabPane; }


  public ExtendedOrderEditor
    (
    final OrderTable         orderTable,
    final ValueHolder    order,
    final ColumnSource       columnSource,
    final Rectangle targetBounds,
    final Font              font,
    final WintabColorSchemaStyle                                  style,
    final HotkeyBinding                                style2,
    final boolean                                           show
    )
    {
    this.tabPane =
      new EditorTabPane(this);

    this.messageListener =
      new MessageStackListener(this);

    this.controller =
      new ExtendedEntryModel();

    this.table =
      new ExtendedEntryPanel2
        (
        orderTable,
        controller
        );

    table.setTargetBounds(targetBounds);

    final JPanel buttonPanel =
      table.getButtonBar();

    final Set<Column> columns =
      columnSource.getColumns();

    // The flow line, messages and inline panel are built only when some column can sit in a flow
    // line (an order attribute column). Otherwise flowLine and panelHolder stay null.
    if (hasCompatibleColumns(columns))
      {
      // isPersistent returns false, which marks this layout as a temporary one.
      final Layout tempLayout =
        new Layout("Tmp Extended Order Entry")
          {
          @Override
          public boolean isPersistent() { return false; }
          };

      // The set is copied into a list so it can be sorted with COLUMN_ORDER.
      final List elements = new ArrayList<Column>(columns);

      Collections.sort(elements, COLUMN_ORDER);

      tempLayout.getColumns().addAll(elements);
      tempLayout.setRowHeight(ClientContext.getRowHeight());

      // The guard wraps the layout. It is registered as a flow-line listener on the model, and
      // FlowLineRefreshListener later refills its layout.
      final RenderGuard renderGuard =
        new RenderGuard(tempLayout, false);

      controller.addListener
        (
        new FlowLineRefreshListener(this, columnSource, renderGuard)
        );

      controller.addFlowLineListener(renderGuard);

      renderGuard.setFlavour(FlowLineOrderEditorFlavour.EXTENDED_ORDER_ENTRY);

      flowLine =
        new OrderTablePanel
          (
          renderGuard,
          font,
          style,
          ROW_HEIGHT,
          false
          );

      renderGuard.setOrder(order, null);

      // No fixed row height: the line takes its cells' measured height (a fixed height of 4
      // draws it 4 pixels high).

      if (show)
        {
        // The message view is built only when show is true and the order shows messages. Otherwise
        // messagePanel stays null, which destroy checks.
        if (order.showsMessages())
          {
          messagePanel = new MessageStackView();

          messagePanel.getStack().setOrder(order);

          messagePanel.getStack().addListener(messageListener);

          buttonPanel.add(messagePanel.getView());
          }
        }

      final WintabBorderLayout layout =
        new WintabBorderLayout();

      final JPanel westPanel =
        new JPanel(layout);

      westPanel.setOpaque(false);

      // The flow line sits in its own panel, added to the bar after any message view and before
      // the inline panel.
      westPanel.add(flowLine, BorderLayout.WEST);

      buttonPanel.add(westPanel);

      panelHolder =
        new ExtendedEntryPanel(controller);

      buttonPanel.add(panelHolder.getComponent());
      }

    final long autoClose =
      order.getAutoClose();

    final ValueHolder tradingOrder =
      order.getTradingOrder();

    // The attached orders panel is only shown when no condition below excludes it.
    if
      (
      (tradingOrder == null) &&
      trader.permticket.PermTicketSupport.isEligible(order) &&
      !(orderTable instanceof AttachedOrderEntry) &&

      (
      (autoClose == Long.MAX_VALUE) ||
      (autoClose <= 0L)
      ) &&

      !order.isChildOrder() &&
      !order.isSpread()
      )
      {
      attachedPanel =
        new AttachedOrdersView
          (
          orderTable,
          style2,
          font,
          style
          );

      // With a null event source the manager is bound to neither the order nor the model, but the
      // panel is still added to the bar.
      if (((AttachedOrdersManager)attachedPanel.getEventSource()) != null)
        {
        ((AttachedOrdersManager)attachedPanel.getEventSource()).setOrder(order);

        controller.addAttachedListener((AttachedOrdersManager)attachedPanel.getEventSource());
        }

      // The gap goes in only when something already sits before the attached panel in the bar.
      if (buttonPanel.getComponentCount() > 0)
        buttonPanel.add(FontUtil.createHorizontalGap(Spacing.GAP.width));

      buttonPanel.add(attachedPanel.getPanel());

      table.setAttached((AttachedOrdersManager)attachedPanel.getEventSource());
      }

    else
      {
      attachedPanel = null;
      }

    // The editor's mouse handler ends flow-line and attached-panel edits when the mouse is
    // released.
    table.setQuote
      (
      new EditorMouseListener(this)
      );
    }


  /**
   * Returns true when at least one column can sit in a flow line: a flow-line column or an order
   * attribute column. A null or empty set gives
   * false, and only a non-empty set with no match logs a warning.
   */
  private boolean hasCompatibleColumns(final Set columns)
    {
    if (columns == null) return false;

    boolean result = false;

    if (!columns.isEmpty())
      {
      for (Iterator i = columns.iterator(); i.hasNext();)
        {
        final Column column = (Column)i.next();

        // Each column overwrites result, so only the break keeps a match once one is found.
        result =
          (column instanceof IFlowLineOrderColumn) ||
          (column instanceof BooleanAttributeColumn);

        if (result) break;
        }

      if (!result)
        Logger.warning("No columns compatible with extended order entry detected:" + columns);
      }

    return result;
    }


  /**
   * Binds the table's buttons to actions taken from the given map.
   */
  public void installActions(final ActionMap actionMap)
    { table.initButtons(actionMap); }


  public void destroy()
    {
    // Each listener is removed before the part it listens to is destroyed.
    if (messagePanel != null)
      {
      messagePanel.getStack().removeListener(messageListener);
      messagePanel.destroy();
      }

    if (flowLine != null)
      {
      controller.removeFlowLineListener(flowLine.getHost());
      flowLine.destroy();
      }

    if (panelHolder != null)
      panelHolder.destroy();

    // The controller and the table go with the editor.
    controller.destroy();
    table.destroy();

    // The attached panel is destroyed last, after the model and the table.
    if (attachedPanel == null) return;

    attachedPanel.destroy();
    }


  void refreshFlowLine()
    {
    // This is a no-op when no flow line was built. The same holds for updateFlowLine.
    if (flowLine == null) return;

    flowLine.resetScrollSize();
    }


  void updateFlowLine()
    {
    if (flowLine == null) return;

    flowLine.refreshTable();
    }
  }
