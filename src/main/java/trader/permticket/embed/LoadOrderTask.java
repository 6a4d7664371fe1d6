/*
 * Runnable that, when run, loads a captured order into a ticket with the given action acceptor, so
 * the load can be queued for later.
 */
package trader.permticket.embed;

import jclient.ValueHolder;

import trader.order.ActionAcceptor;

class LoadOrderTask implements Runnable
{
   final PersistentOrderTicket ticket;
   final ValueHolder order;
   final ActionAcceptor acceptor;

   LoadOrderTask( PersistentOrderTicket ticket, ValueHolder order, ActionAcceptor acceptor )
   {
      this.ticket = ticket;
      this.order = order;
      this.acceptor = acceptor;
   }

   public void run() 
   {
      PersistentOrderTicket.loadOrder( ticket, order, acceptor ); 
   }
}; // class LoadOrderTask
