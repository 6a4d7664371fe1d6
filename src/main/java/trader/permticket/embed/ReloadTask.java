/*
 * Runnable that reloads the ticket for a captured value handle when run, so the reload can be
 * queued for later.
 */
package trader.permticket.embed;

import jclient.ValueHandle;

class ReloadTask implements Runnable
{
   final PersistentOrderTicket ticket;
   final ValueHandle handle;

   ReloadTask( PersistentOrderTicket ticket, ValueHandle handle )
   {
      this.ticket = ticket;
      this.handle = handle;
   }

   public void run() 
   { 
      PersistentOrderTicket.reload( ticket, handle ); 
   }
}; // class ReloadTask
