/*
 * Routes ticket events to the ticket panel: an order change schedules its button panel to run
 * after a delay of 10, a button configuration change re-lays out the panels and the flowline, a
 * contract change refreshes data, and an extended popup request is forwarded to the flowline's
 * host.
 */
package trader.permticket.embed;

import veldaren.wintab.StateEvent;

import trader.permticket.flowline.TicketEvent;

class FlowLineEventHandler implements StateListener
{
   final TicketPanel owner;

   FlowLineEventHandler( TicketPanel owner )
   {
      this.owner = owner;
   }

   public void handleEvent( StateEvent e )
   {
      switch( ((PermTicketEvent) e).getType() )
      {
         case ORDER:
            obtator.jutils.thread.DelayedRunner.schedule( 10, TicketPanel.buttonPanelOf( owner ) );
            return;

         case BUTTON_CONFIG:
            // The context's compact flag drives both the panel layout and the flowline, so the two
            // stay consistent.
            boolean wide = TicketPanel.contextOf( owner ).isCompact();
            TicketPanel.applyPanels( owner, wide, TicketPanel.westPanelOf( owner ).getFont() );
            TicketPanel.flowlineOf( owner ).setCompact( wide );
            return;

         case CONTRACT:
            // A new contract for the ticket: its header and order line show it.
            owner.refreshData();
            return;

         case EXTENDED_POPUP_REQUEST:
            TicketPanel.flowlineOf( owner ).getHost().fireEvent( TicketEvent.Type.EXTENDED_POPUP_REQUEST );
            return;

         default:
            return;
      }
   }
}; // class FlowLineEventHandler
