package trader.permticket.embed;

import veldaren.wintab.StateEvent;

/**
 * A new contract for the ticket: its header and order line show it.
 */
class TicketStateListener implements StateListener
{
   final TicketPanel panel;

   TicketStateListener( TicketPanel panel )
   {
      this.panel = panel;
   }

   public void handleEvent( StateEvent event )
   {
      if ( ((PermTicketEvent) event).isContract() )
         panel.refreshData();
   }
}
