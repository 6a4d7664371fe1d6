/*
 * Order callback that, for each new order, queues a LoadOrderEditorTask through
 * Logger.invokeLater, keeping the ticket and three flags the task later passes to loadIntoEditor.
 * The creator argument is ignored.
 */
package trader.permticket.embed;

import jclient.OrderCreator;
import jclient.ValueHolder;

import jutils.Logger;

import trader.order.OrderCallback;

class OrderSubmitHandler implements OrderCallback
{
   final PersistentOrderTicket ticket;
   final boolean flag1, flag2, flag3;

   OrderSubmitHandler( PersistentOrderTicket ticket, boolean flag1, boolean flag2, boolean flag3 )
   {
      this.ticket = ticket;
      this.flag1 = flag1;
      this.flag2 = flag2;
      this.flag3 = flag3;
   }

   public void onNewOrder( ValueHolder orderHolder, OrderCreator qualifier )
   {
      Logger.invokeLater( new LoadOrderEditorTask( this, orderHolder ) );
   }
}; // class OrderSubmitHandler
