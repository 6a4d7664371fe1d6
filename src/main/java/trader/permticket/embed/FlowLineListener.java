/*
 * Translates flowline editor events into ticket events and ticket state changes. Order changes are
 * announced and then taken from the editor, attribute changes either lock the ticket or report a
 * status change, and resize and popup visibility changes are passed through to the ticket.
 */
package trader.permticket.embed;

import jfix.FixOrderState;

import trader.permticket.flowline.TicketEvent;
import trader.permticket.flowline.TicketEventHandler;

class FlowLineListener implements TicketEventHandler
{
   final PersistentOrderTicket ticket;

   FlowLineListener( PersistentOrderTicket ticket )
   {
      this.ticket = ticket;
   }

   public void onEditorEvent( TicketEvent e )
   {
      switch( e.getType() ) 
      {
         case ORDER:
            // Listeners are notified before the ticket is given the editor's order.
            ticket.fireEvent( PersistentOrderTicketEvent.Type.ORDER );                    
            ticket.setOrder( PersistentOrderTicket.editorOf( ticket ).getOrder() );
            return;

         case ORDER_ATTRIBUTES:
            FixOrderState orderState = ticket.getOrder().getState();                    
            // Once the order has left state N the ticket becomes non-editable and no ORDER_STATUS
            // event is fired, so only orders in state N report status changes.
            if( orderState != FixOrderState.N )
            {
               ticket.setEditable( false );
               return;
            }
            ticket.fireEvent( PersistentOrderTicketEvent.Type.ORDER_STATUS );
            return;

         case RESIZE_REQUEST:
            ticket.fireEvent( PersistentOrderTicketEvent.Type.RESIZE_REQUEST );            
            return;

         case EXTENDED_POPUP_VISIBILITY_CHANGED:
            // Visibility is read from the editor's current state, not from the event.
            PersistentOrderTicket.updatePopupVisibility( ticket, PersistentOrderTicket.editorOf( ticket ).isPopupVisible() );
            return;

         default:
            return;
      }
   }
}; // class FlowLineListener
