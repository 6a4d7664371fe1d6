package trader.permticket.embed;

import veldaren.table.sparse.SparseListener;

/**
 * The header changed size: the ticket lays its top row out again.
 */
class TicketSparseListener implements SparseListener
{
   final TicketPanel panel;

   TicketSparseListener( TicketPanel panel )
   {
      this.panel = panel;
   }

   public void onSparseChanged()
   {
      panel.revalidate();
   }
}
