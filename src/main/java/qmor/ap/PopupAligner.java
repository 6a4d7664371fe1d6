package qmor.ap;

import java.awt.Component;
import java.awt.Rectangle;

import trader.workspace.predefined.PredefinedScreens;

/**
 * Moves a placed popup sideways so that it stays on the screen of its anchor.
 */
class PopupAligner
{
  final AnchoredPopup popup;
  final Component anchor;

  PopupAligner(AnchoredPopup popup, Component anchor)
  {
    this.popup = popup;
    this.anchor = anchor;
  }

  void align()
  {
    Rectangle bounds = popup.getBounds();
    Rectangle screen = PredefinedScreens.getInstance().findScreen(bounds).getBounds();
    if(bounds.x + bounds.width > screen.x + screen.width)
      bounds.x = screen.x + screen.width - bounds.width;
    if(bounds.x < screen.x)
      bounds.x = screen.x;
    popup.setLocation(bounds.x, bounds.y);
  }
}
