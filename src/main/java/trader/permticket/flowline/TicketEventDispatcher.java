package trader.permticket.flowline;

/**
 * Hands the editor's events to the panel.
 */
class TicketEventDispatcher implements TicketEventHandler
{
   final OrderTablePanel panel;

   TicketEventDispatcher( OrderTablePanel panel )
   {
      this.panel = panel;
   }

   public void onEditorEvent( TicketEvent event )
   {
      OrderTablePanel.dispatch( panel, event );
   }
}
