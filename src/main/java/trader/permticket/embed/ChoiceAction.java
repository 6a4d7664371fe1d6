/*
 * Action that sends a key press for the key handler's selected key, passing on the triggering
 * event.
 */
package trader.permticket.embed;

import java.awt.event.ActionEvent;

import trader.action.OrderAction;

class ChoiceAction extends OrderAction
{
   final TicketKeyHandler handler;

   ChoiceAction( TicketKeyHandler handler, String command )
   {
      super( command );
      this.handler = handler;
   }

   public void actionPerformed( ActionEvent e )
   {
      char key = handler.getSelectedKey();  
      // '0' stands for no selected key, and then nothing is pressed.
      if( key != '0' )
      {
         TicketKeyHandler.keyPressed( handler, key, e );
      }
   }
}; // class ChoiceAction
