package qmor.ap;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Closes the popup when its main window is minimized.
 */
class WindowStateListener2 implements WindowStateListener
{
  final AnchoredPopup popup;

  WindowStateListener2(AnchoredPopup popup)
  {
    this.popup = popup;
  }

  public void windowStateChanged(WindowEvent event)
  {
    if((event.getNewState() & Frame.ICONIFIED) != 0)
      popup.requestClose();
  }
}
