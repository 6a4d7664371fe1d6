package trader.permticket.flowline;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.ValueHolder;

import jcolumn.Layout;

import trader.common.quote.Quote;

/**
 * The model of a flow-line order editor: the order it edits and the layout of its columns. Its listeners hear the
 * order being set (ORDER), each change of the order (ORDER_ATTRIBUTES) and what the editor asks of its panels.
 */
public class RenderGuard implements Observer
{
   private final Layout layout;
   private final boolean showErrors;
   private final CopyOnWriteArrayList<TicketEventHandler> listeners = new CopyOnWriteArrayList<TicketEventHandler>();
   private ValueHolder order = ValueHolder.EMPTY;
   private FlowLineOrderEditorFlavour flavour = FlowLineOrderEditorFlavour.TICKET;
   private boolean popupVisible;

   public RenderGuard( Layout layout, boolean showErrors )
   {
      this.layout = layout;
      this.showErrors = showErrors;
   }

   public Layout getLayout()
   {
      return layout;
   }

   public ValueHolder getOrder()
   {
      return order;
   }

   /** The order to edit; a ticket passes the quote its hotkeys take prices from, the extended entry none. */
   public void setOrder( ValueHolder order, Quote quote )
   {
      if ( this.order == order )
         return;
      if ( !ValueHolder.isNull( this.order ) )
         this.order.detach( this );
      this.order = order == null ? ValueHolder.EMPTY : order;
      if ( !ValueHolder.isNull( this.order ) )
         this.order.attach( this );
      fireEvent( TicketEvent.Type.ORDER );
   }

   public void setFlavour( FlowLineOrderEditorFlavour flavour )
   {
      this.flavour = flavour;
   }

   /** The editor is the order line of a persistent order ticket, which keeps its order's size. */
   public boolean isPersistentTicket()
   {
      return flavour == FlowLineOrderEditorFlavour.TICKET;
   }

   /** The context the editor's table works in. */
   public ClientContext getTableContext()
   {
      return ClientContext.getInstance();
   }

   /** The editor shows while it has an order. */
   public boolean isTicketVisible()
   {
      return !ValueHolder.isNull( order );
   }

   /** Whether the extended entry popup of the editor's order is open. */
   public boolean isPopupVisible()
   {
      return popupVisible;
   }

   /** The extended entry popup of the editor's order opened or closed. */
   public void setPopupVisible( boolean visible )
   {
      popupVisible = visible;
      fireEvent( TicketEvent.Type.EXTENDED_POPUP_VISIBILITY_CHANGED );
   }

   public boolean shouldShowErrors()
   {
      return showErrors;
   }

   public void addListener( TicketEventHandler listener )
   {
      listeners.addIfAbsent( listener );
   }

   public void removeListener( TicketEventHandler listener )
   {
      listeners.remove( listener );
   }

   public void fireEvent( TicketEvent.Type type )
   {
      TicketEvent event = new TicketEvent( this, type );
      for ( TicketEventHandler listener : listeners )
         listener.onEditorEvent( event );
   }

   public void update( Observable source, Object change )
   {
      fireEvent( TicketEvent.Type.ORDER_ATTRIBUTES );
   }
}
