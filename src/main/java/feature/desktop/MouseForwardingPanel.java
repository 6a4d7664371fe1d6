package feature.desktop;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Panel that re-dispatches mouse events to its own listeners as if they
 * originated from this panel.
 */
public class MouseForwardingPanel extends JPanel {

   public MouseForwardingPanel(LayoutManager layout) {
      super(layout);
   }

   /**
    * The copy keeps the original coordinates unchanged and names this panel as its source. Moves
    * and drags go to motion listeners and all other IDs go to mouse listeners.
    */
   public void forwardMouseEvent(MouseEvent e) {
      MouseEvent eToForward = new MouseEvent(
         this, e.getID(), e.getWhen(),
         e.getModifiers(), e.getX(), e.getY(),
         e.getClickCount(), e.isPopupTrigger(), e.getButton());
      switch (eToForward.getID()) {
        case MouseEvent.MOUSE_MOVED:
        case MouseEvent.MOUSE_DRAGGED:
            processMouseMotionEvent(eToForward);
            break;
        default:
            processMouseEvent(eToForward);
            break;
      }
   }
}
