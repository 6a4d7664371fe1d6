/*
 * Window listener that tears down an extended order editor once its window closes. It detaches the
 * row observer from the row's order, confirms the popup style if there is one, and then destroys
 * the editor.
 */
package trader.extendedentry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import feature.selector.menu.PopupStyle;

import jclient.RowObserver;
import jclient.TableRow;

class EditorCloseHandler extends WindowAdapter
  {
  final PopupStyle              popupStyle;
  final EntryPopupManager view;
  final ExtendedOrderEditor     editor;
  final TableRow              row;
  final RowObserver   observer;

  private boolean closed = false;


  EditorCloseHandler
    (
    final EntryPopupManager view,
    final TableRow           row,
    final RowObserver observer,
    final PopupStyle          popupStyle,
    final ExtendedOrderEditor editor
    )
    {
    this.view        = view;
    this.row        = row;
    this.observer     = observer;
    this.popupStyle   = popupStyle;
    this.editor = editor;
    }


  @Override
  public void windowClosed(final WindowEvent event)
    {
    // The closed flag turns any later windowClosed call into a no-op, so detach, onOK and destroy
    // run at most once.
    if (closed) return;

    closed = true;

    // Unregister this observer from the row.
    row.getOrder().detach(observer);

    if (popupStyle != null) popupStyle.onOK();

    editor.destroy();
    }
  }
