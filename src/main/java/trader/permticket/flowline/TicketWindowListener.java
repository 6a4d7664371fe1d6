package trader.permticket.flowline;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A popup opened from the panel's table closed: the table shows what the popup changed.
 */
class TicketWindowListener extends WindowAdapter
{
   final OrderTablePanel panel;

   TicketWindowListener( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void windowClosed( WindowEvent event )
   {
      panel.refreshTable();
   }
}
