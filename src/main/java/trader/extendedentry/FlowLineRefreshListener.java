/*
 * Rebuilds the flow line's columns when the order or its attributes change. It rereads the column
 * source, sorts the columns with the editor's shared comparator, replaces the RenderGuard layout's
 * columns in place, and fires a LAYOUT event so the line is laid out again.
 */
package trader.extendedentry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jcolumn.Layout;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;

import qmor.ap.AnchoredPopup;

import trader.permticket.flowline.TicketEvent;
import trader.permticket.flowline.RenderGuard;

class FlowLineRefreshListener
  implements WintabListener
  {
  final ColumnSource        columnSource;
  final RenderGuard renderGuard;
  final ExtendedOrderEditor editor;

  FlowLineRefreshListener
    (
    final ExtendedOrderEditor editor,
    final ColumnSource        columnSource,
    final RenderGuard renderGuard
    )
    {
    this.editor       = editor;
    this.columnSource = columnSource;
    this.renderGuard  = renderGuard;
    }

  public void onWintabEvent(final WintabEvent event)
    {
    if (!(event instanceof ExtendedOrderEditorEvent)) return;

    final ExtendedOrderEditorEvent e = (ExtendedOrderEditorEvent)event;

    // The switch has no other case, so RESIZE_REQUEST events fall through and do nothing here.
    switch (e.getType())
      {
      case ORDER :
      case ORDER_ATTRIBUTES :

        final AnchoredPopup popup =
          AnchoredPopup.findPopupAncestor
            (
            editor.table
            );

        // Skips the rebuild unless the enclosing popup exists, is showing and reports isOpen.
        if (popup == null) return;
        if (!popup.isShowing()) return;
        if (!popup.isOpen()) return;

        // The columns are reread on every event, so a change in the source's set shows up on the
        // next rebuild.
        final List elements =
          new ArrayList(columnSource.getColumns());

        Collections.sort(elements, ExtendedOrderEditor.COLUMN_ORDER);

        final Layout layout =
          renderGuard.getLayout();

        // The same layout object is cleared and refilled, so the guard keeps its layout and only
        // the contents change.
        layout.getColumns().clear();
        layout.getColumns().addAll(elements);

        renderGuard.fireEvent(TicketEvent.Type.LAYOUT);
      }
    }
  }
