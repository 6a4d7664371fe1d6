/*
 * Re-evaluates which preset buttons are enabled whenever the ticket's contract changes; other
 * event types are ignored.
 */
package trader.permticket.embed;

import veldaren.wintab.StateEvent;

class ContractEventListener implements StateListener
{
   final PresetButtons owner;

   ContractEventListener( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void handleEvent( StateEvent e )
   {
      // Every event this listener receives must be a PermTicketEvent, as the cast is unchecked.
      switch( ((PermTicketEvent) e).getType() )
      {
         case CONTRACT:
            PresetButtons.refreshEnabledState( owner );
            break;

         default:
            break;
      }
   }
}; // class ContractEventListener
