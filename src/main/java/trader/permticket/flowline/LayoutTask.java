package trader.permticket.flowline;

/**
 * Runs after the columns were laid out again: the table is redrawn and the editor's owner is asked for room.
 */
class LayoutTask implements Runnable
{
   final OrderTablePanel panel;

   LayoutTask( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   public void run()
   {
      panel.refreshTable();
      panel.resetScrollSize();
      panel.revalidate();
      panel.getHost().fireEvent( TicketEvent.Type.RESIZE_REQUEST );
   }
}
