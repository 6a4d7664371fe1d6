/*
 * Captures a ticket and an event type so that firing the event can be deferred; run fires it at
 * once through fireEventNow.
 */
package trader.permticket.embed;

class FireEventTask implements Runnable
{
   final PersistentOrderTicket ticket;
   final PersistentOrderTicketEvent.Type type;

   FireEventTask( PersistentOrderTicket ticket, PersistentOrderTicketEvent.Type type )
   {
      this.ticket = ticket;
      this.type = type;
   }

   public void run() 
   {
      PersistentOrderTicket.fireEventNow( ticket, type );
   }
}; // class FireEventTask
