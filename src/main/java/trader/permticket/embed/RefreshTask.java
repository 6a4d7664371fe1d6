/*
 * Deferred refresh that refreshes the ticket from its current value when run.
 */
package trader.permticket.embed;

class RefreshTask implements Runnable
{
   final PropertyRefreshListener listener;

   RefreshTask( PropertyRefreshListener listener )
   {
      this.listener = listener;
   }

   public void run() 
   {
      // The ticket may be disposed between queueing and running, so a disposed ticket is skipped.
      if( listener.ticket.isDisposed() )
      {
         return;
      }

      PersistentOrderTicket.refresh( listener.ticket, listener.ticket.getCurrentValue() );
   }
}; // class RefreshTask
