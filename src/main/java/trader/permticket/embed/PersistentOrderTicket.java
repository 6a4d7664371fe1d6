package trader.permticket.embed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import feature.group.GroupChange;

import jattrib.attribs.AllOrNone;
import jattrib.attribs.AllowPreOpenForRth;
import jattrib.attribs.OutsideRth;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import jfix.FixOrderState;

import jibtypes.OrderType;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.wintab.ModelHolder;
import veldaren.wintab.OrderHolder;
import veldaren.wintab.TabEventListener;
import veldaren.wintab.TabModel;

import trader.order.ActionAcceptor;
import trader.order.OrderOrigin;
import trader.order.entry.OrderDialog;
import trader.permticket.PersistentOrderTicketConfig;
import trader.permticket.flowline.RenderGuard;
import trader.permticket.flowline.TicketEvent;

/**
 * An order ticket: the contract it trades, the flow-line editor of its order, and how it shows. Its listeners hear
 * its state changes. A ticket always has a new order of its contract in its editor: once that order is sent, the
 * ticket loads the next one.
 */
public class PersistentOrderTicket implements ModelHolder, TabModel, OrderHolder
{
   /** A decompiler leftover that the ticket classes read; it stays false. */
   public static boolean flag;

   /** The kind of tab that shows a ticket. */
   public static final String TAB_ID = "PersistentOrderTicket";

   /** Takes a loaded order without doing anything with it. */
   static final ActionAcceptor NO_ACTION_ACCEPTOR = new NoActionAcceptor();

   /** The columns of the ticket's order line: action, quantity, type, limit price, stop price, status and the other parameters. */
   private static final int[] COLUMN_IDS = { 3100, 3130, 3210, 3220, 3240, 3300, 3900 };

   private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();
   private final CopyOnWriteArrayList<TabEventListener> tabListeners = new CopyOnWriteArrayList<TabEventListener>();
   private final RenderGuard orderModel = new RenderGuard( createLayout(), true );
   private final PersistentOrderTicketConfig config;
   private final ConfigChangeListener configListener = new ConfigChangeListener( this );
   private final PropertyRefreshListener propertyListener = new PropertyRefreshListener( this );
   private ValueHandle model = ValueHandle.EMPTY;
   private ValueHolder order = ValueHolder.EMPTY;
   /** The order the ticket made for its contract: unsent, it leaves the order lines when the ticket moves on. */
   private ValueHolder made = ValueHolder.EMPTY;
   private boolean compact;
   private boolean active = true;
   private boolean oneSided;
   private boolean sideLocked;
   private boolean editable = true;
   private boolean disposed;
   private boolean popupVisible;

   public PersistentOrderTicket()
   {
      config = ClientContext.getInstance().getSettings().getTraderSettings().getPersistentOrderTicketConfig();
      config.addConfigurationListener( configListener );
      ClientContext.getInstance().getPropertySupport().addListener( propertyListener );
      orderModel.addListener( new FlowLineListener( this ) );
   }

   private static Layout createLayout()
   {
      Layout layout = new Layout( "Order Ticket" );
      for ( int id : COLUMN_IDS )
      {
         Column column = OrderColumns.INSTANCE.findById( id );
         if ( column != null )
            layout.getColumns().add( column );
      }
      layout.setRowHeight( ClientContext.getRowHeight() );
      return layout;
   }

   public ValueHandle getModel()
   {
      return model;
   }

   public ValueHandle getSubject()
   {
      return getModel();
   }

   public RenderGuard getOrderModel()
   {
      return orderModel;
   }

   /** The order in the ticket's editor. */
   public ValueHolder getOrder()
   {
      return order;
   }

   public boolean isCompact()
   {
      return compact;
   }

   /** An expanded ticket shows its full controls; a collapsed one the compact ones. */
   public void setExpanded( boolean expanded )
   {
      if ( compact == !expanded )
         return;
      compact = !expanded;
      fireEvent( PersistentOrderTicketEvent.Type.BUTTON_CONFIG );
   }

   public boolean isActive()
   {
      return active;
   }

   /** The ticket's window is active (or not); the price hotkeys act only on an active ticket. */
   public void setActive( boolean active )
   {
      SwingUtilities.invokeLater( new SetFlagTask( this, active ) );
   }

   /** The ticket acts on one side only, the side of its order. */
   public boolean oneSidedAction()
   {
      return oneSided;
   }

   public boolean isSideLocked()
   {
      return sideLocked;
   }

   /** A two-sided ticket offers the other side too. */
   public boolean hasSecondarySide()
   {
      return !oneSided;
   }

   public boolean isEditable()
   {
      return editable;
   }

   /**
    * A ticket whose order was sent no longer edits it: it loads a new order of its contract instead, unless the settings
    * say to keep showing the order sent.
    */
   public void setEditable( boolean editable )
   {
      if ( this.editable == editable )
         return;
      this.editable = editable;
      fireEvent( PersistentOrderTicketEvent.Type.ONE_SIDED_ACTION );
      if ( !editable && config.isTicketOption() )
         SwingUtilities.invokeLater( new ReloadTask( this, model ) );
   }

   public boolean isDisposed()
   {
      return disposed;
   }

   /** The contract the ticket's panels follow now. */
   public ValueHandle getCurrentValue()
   {
      return model;
   }

   /** A contract dropped on the ticket, or chosen for it: the ticket trades it from now on. */
   public void handleEvent( ValueHandle contract )
   {
      setContract( contract );
   }

   /** The ticket trades the contract: it loads a new order of it. */
   public void setContract( ValueHandle contract )
   {
      if ( ValueHandle.isEmpty( contract ) || contract == model )
         return;
      model = contract;
      fireEvent( PersistentOrderTicketEvent.Type.CONTRACT );
      reload( this, contract );
   }

   /** The ticket edits the order: a new order goes into its editor, a sent one is shown as it is. */
   public void setOrder( ValueHolder order )
   {
      if ( ValueHolder.isNull( order ) || order == this.order )
         return;
      this.order = order;
      if ( order.getHandle() != model )
      {
         model = order.getHandle();
         fireEvent( PersistentOrderTicketEvent.Type.CONTRACT );
      }
      if ( orderModel.getOrder() != order )
      {
         if ( order.getState() == FixOrderState.N )
            loadIntoEditor( this, order, false, false, true );
         else
            loadOrder( this, order, NO_ACTION_ACCEPTOR );
      }
   }

   /** The group's selection changed: a new contract or order is taken, a new quote shows in the order line. */
   public void update( ValueHandle contract, ValueHolder order, GroupChange change )
   {
      if ( change == GroupChange.CONTRACT )
      {
         if ( !ValueHolder.isNull( order ) )
            setOrder( order );
         else
            setContract( contract );
         return;
      }
      orderModel.fireEvent( TicketEvent.Type.ORDER_ATTRIBUTES );
   }

   /** The ticket trades contracts that orders can be entered for. */
   public boolean canAccept( ValueHandle source )
   {
      return !ValueHandle.isEmpty( source ) && source.allowsUpdates() && ContractMenuFlavour.ORDER_ENTRY.offers( source.getSecType() );
   }

   public void fireEvent( PersistentOrderTicketEvent.Type type )
   {
      if ( SwingUtilities.isEventDispatchThread() )
         fireEventNow( this, type );
      else
         SwingUtilities.invokeLater( new FireEventTask( this, type ) );
   }

   public void addListener( StateListener listener )
   {
      listeners.addIfAbsent( listener );
   }

   public void removeListener( StateListener listener )
   {
      listeners.remove( listener );
   }

   public void addListener( TabEventListener listener )
   {
      tabListeners.addIfAbsent( listener );
   }

   public void removeListener( TabEventListener listener )
   {
      tabListeners.remove( listener );
   }

   /** The ticket is closed: it stops listening to its settings, and its editor lets go of the order. */
   public void destroy()
   {
      disposed = true;
      config.removeConfigurationListener( configListener );
      ClientContext.getInstance().getPropertySupport().removeListener( propertyListener );
      orderModel.setOrder( ValueHolder.EMPTY, null );
      if ( !ValueHolder.isNull( made ) && !made.isTransmitted() )
         clientOf( this ).getOrderManager().remove( made );
      listeners.clear();
      tabListeners.clear();
   }

   /** The order attributes the ticket's order line always shows. */
   static Set<Class<?>> permanentAttributeClasses()
   {
      return new HashSet<Class<?>>( Arrays.<Class<?>>asList( OutsideRth.class, AllOrNone.class ) );
   }

   /** The order attributes the ticket's order line shows when an order has them. */
   static Set<Class<?>> optionalAttributeClasses()
   {
      return new HashSet<Class<?>>( Arrays.<Class<?>>asList( AllowPreOpenForRth.class ) );
   }

   static void fireEventNow( PersistentOrderTicket ticket, PersistentOrderTicketEvent.Type type )
   {
      PermTicketEvent event = new PermTicketEvent( ticket, type );
      for ( StateListener listener : ticket.listeners )
         listener.handleEvent( event );
      for ( TabEventListener listener : ticket.tabListeners )
         listener.handleEvent( event );
   }

   static ClientContext clientOf( PersistentOrderTicket ticket )
   {
      return ClientContext.getInstance();
   }

   static PersistentOrderTicketConfig configOf( PersistentOrderTicket ticket )
   {
      return ticket.config;
   }

   static RenderGuard editorOf( PersistentOrderTicket ticket )
   {
      return ticket.orderModel;
   }

   /** The contract whose new orders the ticket loads. */
   static ValueHandle orderHandleOf( PersistentOrderTicket ticket )
   {
      return ticket.model;
   }

   /** The settings are taken for the first time: the ticket's next order follows them. */
   static void initialize( PersistentOrderTicket ticket )
   {
      ticket.config.setInitialized( true );
      reload( ticket, ticket.model );
   }

   /**
    * A new order of the contract, made the way the presets say (a market order in market mode) and loaded into the
    * editor once the order manager has made it.
    */
   static void reload( PersistentOrderTicket ticket, ValueHandle handle )
   {
      if ( ticket.disposed || ValueHandle.isEmpty( handle ) )
         return;
      if ( !ValueHolder.isNull( ticket.made ) && !ticket.made.isTransmitted() )
         clientOf( ticket ).getOrderManager().remove( ticket.made );
      OrderCreator creator = new OrderCreator( OrderOrigin.MANUAL );
      creator.setContract( handle );
      creator.setTransmit( false );
      ticket.made = clientOf( ticket ).getOrderManager().createOrder( handle, creator, new OrderSubmitHandler( ticket, true, false, true ) );
   }

   /** The contract's properties changed: the panels show it again. */
   static void refresh( PersistentOrderTicket ticket, ValueHandle value )
   {
      if ( value == ticket.model )
         ticket.fireEvent( PersistentOrderTicketEvent.Type.CONTRACT );
   }

   /**
    * The new order goes into the editor. focus: the editor takes the focus; showErrors: the order's conflicts with the
    * presets are shown; editable: the ticket edits it.
    */
   static void loadIntoEditor( PersistentOrderTicket ticket, ValueHolder order, boolean focus, boolean showErrors, boolean editable )
   {
      if ( configOf( ticket ).isMarketMode() && order.getOrderType() != OrderType.MARKET )
         order.changeType( OrderType.MARKET );
      ticket.order = order;
      ticket.editable = editable;
      ticket.orderModel.setOrder( order, null );
      ConflictFilter conflicts = new ConflictFilter( ticket );
      boolean conflicting = false;
      for ( jattrib.Attribute attribute : order.getCreationContext().values() )
         conflicting |= conflicts.matches( attribute );
      if ( showErrors || conflicting )
         ticket.orderModel.fireEvent( TicketEvent.Type.ERRORS );
      if ( focus )
         ticket.orderModel.fireEvent( TicketEvent.Type.FOCUS );
   }

   /** An order the ticket shows but does not edit: the acceptor hears of it. */
   static void loadOrder( PersistentOrderTicket ticket, ValueHolder order, ActionAcceptor acceptor )
   {
      ticket.order = order;
      ticket.editable = false;
      ticket.orderModel.setOrder( order, null );
      acceptor.acceptHandle( order.getHandle() );
      acceptor.acceptAction( order, OrderDialog.Action.VIEW );
   }

   static void setFlag( PersistentOrderTicket ticket, boolean active )
   {
      ticket.active = active;
   }

   static void updatePopupVisibility( PersistentOrderTicket ticket, boolean visible )
   {
      ticket.popupVisible = visible;
      ticket.fireEvent( PersistentOrderTicketEvent.Type.EXTENDED_POPUP_VISIBILITY_CHANGED );
   }

   /** Whether the extended entry popup of the ticket's order is open. */
   public boolean isPopupVisible()
   {
      return popupVisible;
   }
}
