package trader.permticket.embed;

import veldaren.wintab.StateEvent;

/**
 * A new contract for the ticket: the preset buttons are enabled for it or not.
 */
class SpreadOwner implements StateListener
{
   final PresetButtons owner;

   SpreadOwner( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void handleEvent( StateEvent event )
   {
      if ( ((PermTicketEvent) event).isContract() )
         PresetButtons.refreshEnabledState( owner );
   }
}
