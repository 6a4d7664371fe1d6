/*
 * Runs after a new order is created and loads it into the ticket only if it is still the ticket's
 * current order and in state N. The client's current order editing is stopped first; load-only
 * orders are then loaded with no action acceptor, and all others go into the line editor with the
 * submit handler's three flags.
 */
package trader.permticket.embed;

import jclient.ValueHolder;

import jfix.FixOrderState;

import jutils.Logger;

import trader.permticket.OrderRules;

class LoadOrderEditorTask implements Runnable
{
   final OrderSubmitHandler handler;
   final ValueHolder order;

   LoadOrderEditorTask( OrderSubmitHandler handler, ValueHolder order )
   {
      this.handler = handler;
      this.order = order;
   }

   public void run()
   {
      // Handles are compared by reference; an order for any other handle is dropped without a log
      // entry.
      if( order.getHandle() != PersistentOrderTicket.orderHandleOf( handler.ticket ) )
      {
         return;
      }

      if( order.getState() != FixOrderState.N )
      {
         Logger.log( "Unable to load non-inactive order into line editor" );
         return;
      }

      PersistentOrderTicket.clientOf( handler.ticket ).getOrderManager().stopEditing();

      if( OrderRules.isLoadOnly( order ) )
      {
         PersistentOrderTicket.loadOrder( handler.ticket, order, PersistentOrderTicket.NO_ACTION_ACCEPTOR );
         return;
      }

      PersistentOrderTicket.loadIntoEditor( handler.ticket, order, handler.flag1, handler.flag2, handler.flag3 );
      return;
   }
}; // class LoadOrderEditorTask
