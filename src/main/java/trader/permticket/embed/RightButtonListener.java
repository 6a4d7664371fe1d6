package trader.permticket.embed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ValueHandle;

/**
 * The right preset button opens an order line for the ticket's contract.
 */
class RightButtonListener implements ActionListener
{
   final PresetButtons owner;

   RightButtonListener( PresetButtons owner )
   {
      this.owner = owner;
   }

   public void actionPerformed( ActionEvent e )
   {
      ValueHandle contract = PresetButtons.hostOf( owner ).getModel();
      if ( !ValueHandle.isEmpty( contract ) )
         PresetButtons.applicationOf( owner ).getOrderManager().createOrder( contract, jclient.ValueHolder.BUY );
   }
}
