/*
 * Action that sends a key release for the key handler's selected key; unlike the press path, the
 * event is not passed on.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class ChoiceReleaseAction extends OrderAction
{
   final TicketKeyHandler handler;

   ChoiceReleaseAction( TicketKeyHandler handler, String command )
   {
      super( command );
      this.handler = handler;
   }

   public void actionPerformed( ActionEvent e )
   {
      char key = handler.getSelectedKey();  
      // '0' stands for no selected key, and then nothing is released.
      if( key != '0' )
      {
         TicketKeyHandler.keyReleased( handler, key );
      }
   }
}; // class ChoiceReleaseAction
