package trader.permticket.embed;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ValueHandle;

import jcolumn.Layout;

import veldaren.wintab.ModelHolder;

import trader.permticket.flowline.RenderGuard;

/**
 * An order ticket: the contract it trades, the flow-line editor of its order, and how it shows. Its listeners hear
 * its state changes.
 */
public class PersistentOrderTicket implements ModelHolder
{
   /** A decompiler leftover that the ticket classes read; it stays false. */
   public static boolean flag;

   private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();
   private final RenderGuard orderModel = new RenderGuard( new Layout( "Order Ticket" ), true );
   private ValueHandle model = ValueHandle.EMPTY;
   private boolean compact;
   private boolean active = true;
   private boolean oneSided;
   private boolean sideLocked;

   public ValueHandle getModel()
   {
      return model;
   }

   public RenderGuard getOrderModel()
   {
      return orderModel;
   }

   public boolean isCompact()
   {
      return compact;
   }

   public boolean isActive()
   {
      return active;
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

   /** A new contract for the ticket. */
   public void handleEvent( ValueHandle contract )
   {
      model = contract;
      fireEvent( PersistentOrderTicketEvent.Type.CONTRACT );
   }

   public void fireEvent( PersistentOrderTicketEvent.Type type )
   {
      PermTicketEvent event = new PermTicketEvent( this, type );
      for ( StateListener listener : listeners )
         listener.handleEvent( event );
   }

   public void addListener( StateListener listener )
   {
      listeners.addIfAbsent( listener );
   }

   public void removeListener( StateListener listener )
   {
      listeners.remove( listener );
   }
}
