/*
 * Sparse table item that holds a ticket panel, so table code can reach the panel through
 * getPermTicket.
 */
package trader.permticket.embed;

import veldaren.table.sparse.SparseTableItem;

public class TicketPanelItem extends SparseTableItem
{
   private final TicketPanel permTicket;

   public TicketPanel getPermTicket() { return permTicket; }
   
   public TicketPanelItem( TicketPanel permTicket )
   {
      this.permTicket = permTicket;
   }
}; // class TicketPanelItem
