/*
 * Runnable that, when run, sets the ticket's flag to the value captured at construction.
 */
package trader.permticket.embed;

class SetFlagTask implements Runnable
{
   final PersistentOrderTicket ticket;
   final boolean flag;

   SetFlagTask( PersistentOrderTicket ticket, boolean flag )
   {
      this.ticket = ticket;
      this.flag = flag;
   }

   public void run() 
   {
      PersistentOrderTicket.setFlag( ticket, flag );
   }
}; // class SetFlagTask
