/*
 * Reorders the columns of a ColumnTable by mouse drag. A left-button press captures the
 * DraggableColumn under the pointer in a DragState, and drags move it through that state. The
 * release computes the column's new slot, stores the new order in the container and tells every
 * ColumnMoveListener. The press and release handlers set and clear the shared dragging flag, and
 * motion is ignored unless a press started a drag.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class ColumnDragHandler extends MouseInputAdapter
{
   private DragState dragged;
   private boolean   dragging = false;
   final ColumnTable container;
   
   ColumnDragHandler(ColumnTable container)
   {
      this.container = container;
   }

   @Override
   public void mousePressed(MouseEvent e)
   {
      if (e.getButton() != MouseEvent.BUTTON1)
      {
         return;
      }
      
      // The event source is resolved to its DraggableColumn ancestor, so a press on any child
      // inside a column drags the whole column.
      DraggableColumn component =
         (DraggableColumn)SwingUtilities.getAncestorOfClass(
            DraggableColumn.class, (Component)e.getSource());
      
      this.dragged = new DragState(this, component, e.getPoint());
      this.dragging = true;
   }

   @Override
   public void mouseReleased(MouseEvent e)
   {
      if (e.getButton() != MouseEvent.BUTTON1)
      {
         return;
      }
      
      this.dragging = false;
      reorder();
      this.dragged.finish();
      this.container.view.revalidate();
   }

   @Override
   public void mouseDragged(MouseEvent e)
   {
      if (!this.dragging || this.dragged == null)
      {
         return;
      }
      
      this.dragged.dragTo(e);
   }
   
   private void reorder()
   {
      if ((this.dragged == null) || (this.dragged.hasNotMoved()))
      {
         return;
      }
      
      DraggableColumn separator = this.dragged.getSource();
      List<DraggableColumn> reordered =
         new ArrayList<DraggableColumn>(
            this.container.columns);
      // The dragged column is taken out of the copy, so the loop below only compares it against
      // the other columns.
      reordered.remove(this.dragged.source);
      int index = 0;
      final int sourceY1 = separator.getLocation().y;
      final int sourceY2 = separator.getLocation().y + 
         separator.getPreferredSize().height;
      boolean succ = false;
      
      // For a downward drag the list is reversed so one loop can scan from the bottom, and it is
      // reversed back after the insert; e.g. A, B, C with tops 0, 30, 60 and height 30, and A
      // dragged to top 45 (bottom 75): [C, B] is scanned, B's bottom 60 < 75 gives index 1, [C, A,
      // B] reversed becomes [B, A, C].
      if (this.dragged.isMovingDown())
      {
         Collections.reverse(reordered);
      }
      
      // find the first column the dragged one has passed
      for (DraggableColumn el : reordered)
      {
         // Moving up, the column goes before the first column whose top lies below its own top;
         // e.g. C dragged to top 20 stops at B (top 30), index 1, giving [A, C, B].
         if (this.dragged.isMovingUp() && sourceY1 < el.getLocation().y)
         {
            succ = true;
            break;
         }
         
         if (this.dragged.isMovingDown()
            && sourceY2 > (el.getLocation().y + el.getPreferredSize().height))
         {
            succ = true;
            break;
         }
         
         index++;
      }
      
      // If the dragged column passed no other column, the order stays as it was and no listener is
      // notified.
      if (!succ)
      {
         return;
      }
      
      reordered.add(index, separator);
      if (this.dragged.isMovingDown())
      {
         Collections.reverse(reordered);
      }
      
      this.container.columns = reordered;
      // The index reported to listeners is the position in the final top-to-bottom order.
      index = reordered.indexOf(separator);
      for (ColumnMoveListener l : this.container.listeners)
      {
         l.columnMoved(separator.getHeader().getColumn().getId(), index);
      }
   }
}
