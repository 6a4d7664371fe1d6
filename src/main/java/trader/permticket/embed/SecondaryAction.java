/*
 * Action that sends a release of the '2' key to the ticket key handler; unlike the press path, no
 * event is passed on.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class SecondaryAction extends OrderAction
{
   final TicketKeyHandler handler;

   SecondaryAction( TicketKeyHandler handler, String command )
   {
      super( command );
      this.handler = handler;
   }

   public void actionPerformed( ActionEvent e )
   {
      TicketKeyHandler.keyReleased( handler, '2' );
   }
}; // class SecondaryAction
