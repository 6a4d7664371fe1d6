/*
 * ActionAcceptor whose three callbacks all ignore their arguments, so an order load given it
 * discards the handle, actions and panels; toString returns a fixed name.
 */
package trader.permticket.embed;

import java.awt.Component;

import jclient.ValueHandle;
import jclient.ValueHolder;

import trader.order.ActionAcceptor;
import trader.order.entry.OrderDialog;

class NoActionAcceptor implements ActionAcceptor
{
   public void acceptHandle( ValueHandle orderHandle )
   {
   }

   public void acceptAction( ValueHolder order, OrderDialog.Action action )
   {
   }

   public void acceptPanel( ValueHolder order, Component panel )
   {
   }

   @Override
   public String toString()
   {
      return "NO_ACTION_ACCEPTOR";
   }
}
