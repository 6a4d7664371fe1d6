package qmor.ap;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Closes the popup when its owner window moves or changes size, since the popup no longer points at its anchor.
 */
class WindowMoveListener extends ComponentAdapter
{
  final AnchoredPopup popup;

  WindowMoveListener(AnchoredPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public void componentMoved(ComponentEvent event)
  {
    popup.requestClose();
  }

  @Override
  public void componentResized(ComponentEvent event)
  {
    popup.requestClose();
  }
}
