package trader.permticket.embed;

import veldaren.wintab.StateEvent;
import veldaren.wintab.StateEventListener;

class ButtonEventHandler implements StateEventListener
{
   final OrderLinePanel panel;

   ButtonEventHandler( OrderLinePanel panel )
   {
      this.panel = panel;
   }

   public void handleEvent( StateEvent e )
   {
      // Other StateEvent types are ignored, so the cast below cannot fail.
      if( !(e instanceof PermTicketEvent) )
      {
         return;
      }

      PermTicketEvent permTickEvent = (PermTicketEvent) e;

      // Buttons are updated only on order, order status and popup visibility changes.
      switch( permTickEvent.getType() )
      {
         case ORDER:
         case ORDER_STATUS:
         case EXTENDED_POPUP_VISIBILITY_CHANGED:
            OrderLinePanel.updateButtons( panel );
            break;

         default:
            break;
      }
   }
}; // class ButtonEventHandler
