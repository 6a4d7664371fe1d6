package scanner.sidecar.vehicle;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A row being dragged: where it started and how far the mouse has moved it up or down.
 */
class DragState
{
   private static final int THRESHOLD = 3;

   final ColumnDragHandler handler;
   final DraggableColumn source;
   private final Point start;
   private final int sourceY;
   private Integer anchorY;
   private int delta;

   DragState(ColumnDragHandler handler, DraggableColumn source, Point start)
   {
      this.handler = handler;
      this.source = source;
      this.start = start;
      this.sourceY = source.getY();
   }

   DraggableColumn getSource()
   {
      return source;
   }

   /** Moves the row with the mouse, in its parent's coordinates. */
   void dragTo(MouseEvent e)
   {
      int y = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), source.getParent()).y;
      if (anchorY == null)
         anchorY = Integer.valueOf(y - (e.getY() - start.y));
      delta = y - anchorY.intValue();
      source.setLocation(source.getX(), sourceY + delta);
      source.getParent().setComponentZOrder(source, 0);
      source.getParent().repaint();
   }

   boolean hasNotMoved()
   {
      return Math.abs(delta) < THRESHOLD;
   }

   boolean isMovingDown()
   {
      return delta >= THRESHOLD;
   }

   boolean isMovingUp()
   {
      return delta <= -THRESHOLD;
   }

   /** The drag is over; the rows are laid out in their order again. */
   void finish()
   {
      delta = 0;
      anchorY = null;
   }
}
