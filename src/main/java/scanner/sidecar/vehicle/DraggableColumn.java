package scanner.sidecar.vehicle;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * A row of the column editor that its grip drags to another place.
 */
class DraggableColumn extends JPanel
{
   private final ColumnHeaderPanel header;

   DraggableColumn(ColumnHeaderPanel header, MouseInputAdapter dragHandler)
   {
      super(new BorderLayout());
      this.header = header;
      setOpaque(false);
      add(header, BorderLayout.CENTER);
      header.getButton().addMouseListener(dragHandler);
      header.getButton().addMouseMotionListener(dragHandler);
   }

   ColumnHeaderPanel getHeader()
   {
      return header;
   }
}
