package trader.permticket.flowline;

/**
 * Runs after the editor's order or attributes changed: the table takes the size of its new cells.
 */
class RefreshTask implements Runnable
{
   final OrderTablePanel panel;

   RefreshTask( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   public void run()
   {
      panel.resetScrollSize();
      panel.revalidate();
      panel.repaint();
   }
}
