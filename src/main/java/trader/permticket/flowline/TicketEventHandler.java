package trader.permticket.flowline;

/**
 * Hears the events of a flow-line order editor.
 */
public interface TicketEventHandler
{
   void onEditorEvent( TicketEvent event );
}
