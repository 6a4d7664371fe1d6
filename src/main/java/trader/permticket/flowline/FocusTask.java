package trader.permticket.flowline;

/**
 * Gives the focus to the order table.
 */
class FocusTask implements Runnable
{
   final OrderTablePanel panel;

   FocusTask( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   public void run()
   {
      OrderTablePanel.tableOf( panel ).requestFocusInWindow();
   }
}
