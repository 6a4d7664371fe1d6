/*
 * Listens for ticket state events and refreshes the extra controls panel's buttons when the order,
 * its status or the extended popup's visibility changes.
 */
package trader.permticket.embed;

import veldaren.wintab.StateEvent;

class ButtonEventHandler implements StateListener
{
   final ExtraControlsPanel panel;

   ButtonEventHandler( ExtraControlsPanel panel )
   {
      this.panel = panel;
   }

   public void handleEvent( StateEvent e )
   {
      // Other StateEvent kinds are ignored, so the cast below cannot fail.
      if( !(e instanceof PermTicketEvent) )
      {
         return;
      }

      PermTicketEvent permTickEvent = (PermTicketEvent) e;

      switch( permTickEvent.getType() )
      {
         case ORDER:
         case ORDER_STATUS:
         case EXTENDED_POPUP_VISIBILITY_CHANGED:
            ExtraControlsPanel.updateButtons( panel );
            break;

         default:
            break;
      }
   }
}; // class ButtonEventHandler
