package qmor.ap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Undoes what showing the popup did to its owner once the popup is closed: the owner's listeners go and the
 * connector leaves the owner's layered pane.
 */
class WindowCloseListener extends WindowAdapter
{
  final AnchoredPopup popup;
  final Window owner;
  final WindowMoveListener moveListener;
  final WindowStateListener2 stateListener;

  WindowCloseListener(AnchoredPopup popup, Window owner, WindowMoveListener moveListener, WindowStateListener2 stateListener)
  {
    this.popup = popup;
    this.owner = owner;
    this.moveListener = moveListener;
    this.stateListener = stateListener;
  }

  @Override
  public void windowClosed(WindowEvent event)
  {
    popup.removeWindowListener(this);
    if(owner != null)
    {
      owner.removeComponentListener(moveListener);
      if(stateListener != null)
        owner.removeWindowStateListener(stateListener);
    }
    Component connector = popup.getConnector();
    Container parent = connector.getParent();
    if(parent != null)
    {
      parent.remove(connector);
      parent.repaint();
    }
  }
}
