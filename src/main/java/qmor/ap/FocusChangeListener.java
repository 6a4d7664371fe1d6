package qmor.ap;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Closes the popup when the focus moves to another window than the popup, the windows it owns and the window it is
 * anchored in: a click in that window leaves it open, for its cell's second click and popups.closeOthers to close it.
 */
class FocusChangeListener implements PropertyChangeListener
{
  final AnchoredPopup popup;
  final KeyboardFocusManager focusManager;

  FocusChangeListener(AnchoredPopup popup, KeyboardFocusManager focusManager)
  {
    this.popup = popup;
    this.focusManager = focusManager;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    Component owner = (Component)event.getNewValue();
    if(owner == null)
      return;
    Window start = owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor(owner);
    if(start == popup.getOwner())
      return;
    for(Window window = start; window != null; window = window.getOwner())
    {
      // The popup's sidecar and the windows opened from it belong to it, though the main window owns them.
      if(window == popup || popup.isCompanion(window))
        return;
    }
    popup.requestClose();
  }
}
