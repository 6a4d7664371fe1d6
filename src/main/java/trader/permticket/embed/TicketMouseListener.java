package trader.permticket.embed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the ticket outside its controls ends the edit in its order line.
 */
class TicketMouseListener extends MouseAdapter
{
   final TicketPanel panel;

   TicketMouseListener( TicketPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void mouseReleased( MouseEvent e )
   {
      TicketPanel.flowlineOf( panel ).stopEditing();
   }
}
