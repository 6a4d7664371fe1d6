package trader.permticket.embed;

import veldaren.wintab.StateEvent;

import trader.permticket.flowline.FlowLineOrderEditorEvent;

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
            // Runs the button panel later through DelayedRunner rather than inline.
            obtator.jutils.thread.DelayedRunner.schedule( 10, TicketPanel.getButtonPanel( owner ) );
            return;

         case BUTTON_CONFIG:
            // Panels and flowline get the same wide flag; panels keep the west panel's font.
            boolean wide = TicketPanel.contextOf( owner ).isWide();
            TicketPanel.refreshPanels( owner, wide, TicketPanel.getWestPanel( owner ).getFont() );
            TicketPanel.getFlowline( owner ).setWide( wide );
            return;

         case EXTENDED_POPUP_REQUEST:
            // Forwarded to the flowline's own event source.
            TicketPanel.getFlowline( owner ).getEventSource().fire( FlowLineOrderEditorEvent.Type.EXTENDED_POPUP_REQUEST );
            return;

         default:
            return;
      }
   }
}; // class FlowLineEventHandler
