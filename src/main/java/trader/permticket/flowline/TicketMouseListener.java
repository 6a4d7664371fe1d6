package trader.permticket.flowline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the panel outside the table's cells ends the edit in progress.
 */
class TicketMouseListener extends MouseAdapter
{
   final OrderTablePanel panel;

   TicketMouseListener( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void mouseReleased( MouseEvent event )
   {
      panel.stopEditing();
   }
}
