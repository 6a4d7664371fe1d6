/*
 * Window listener that cleans up after an additional-parameters popup closes: it detaches the row
 * listener from the row's order and then calls onOK on the PopupStyle callback.
 */
package trader.extendedentry.factory;

import feature.selector.menu.PopupStyle;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jclient.TableRow;
import jclient.RowObserver;

import obtator.jutils.DebugFlags;

class PopupCloseListener extends WindowAdapter
{
  final TableRow frame;
  final RowObserver listener;
  final PopupStyle callback;
  final AdditionalParametersPopupManager popup;

  PopupCloseListener(AdditionalParametersPopupManager popup, TableRow frame, RowObserver listener, PopupStyle callback)
  {
    this.popup = popup;
    this.frame = frame;
    this.listener = listener;
    this.callback = callback;

    if (AdditionalParametersPopupManager.disabled) DebugFlags.active = !DebugFlags.active;
  }

  @Override
  public void windowClosed(WindowEvent e)
  {
    boolean flowState = AdditionalParametersPopupManager.disabled;

    // The listener is detached first, so the row's order no longer reports to it by the time the
    // callback runs.
    frame.getOrder().detach(listener);

    if (!flowState)
    {
      // On this branch a null callback is allowed and is simply skipped.
      if (callback != null) {
        callback.onOK();
      }
    }
    else callback.onOK();

    if (DebugFlags.active) {
      AdditionalParametersPopupManager.disabled = !flowState;
    }
  }
}
