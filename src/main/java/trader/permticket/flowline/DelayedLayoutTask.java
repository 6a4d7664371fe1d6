package trader.permticket.flowline;

/**
 * The second layout pass, once the table's rows have their sizes.
 */
class DelayedLayoutTask implements Runnable
{
   final OrderTablePanel panel;

   DelayedLayoutTask( OrderTablePanel panel )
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
