/*
 * Action that, when performed, passes its event to the ticket key handler as a press of the '2'
 * key.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class Button2Action extends OrderAction
{
   final TicketKeyHandler handler;

   Button2Action( TicketKeyHandler handler, String command )
   {
      super( command );
      this.handler = handler;
   }

   public void actionPerformed( ActionEvent e )
   {
      TicketKeyHandler.keyPressed( handler, '2', e );
   }
}; // class Button2Action
