/*
 * Event carrying a ticket as its source and one PersistentOrderTicketEvent type; the is methods
 * test for three specific types, and toString prints the type and source.
 */
package trader.permticket.embed;

import java.util.EventObject;

import veldaren.wintab.StateEvent;

public class PermTicketEvent extends EventObject implements StateEvent
{
   private final PersistentOrderTicketEvent.Type type;

   public PersistentOrderTicketEvent.Type getType() { return type; }

   public boolean isContract()       
   { return (type == PersistentOrderTicketEvent.Type.CONTRACT); }

   public boolean isObservingStatus()        
   { return (type == PersistentOrderTicketEvent.Type.OBSERVING_STATUS); }

   public boolean isMarketDataPermission()
   { return (type == PersistentOrderTicketEvent.Type.MARKET_DATA_PERMISSION); }

   /**
    * The source must not be null, since the EventObject constructor throws
    * IllegalArgumentException for a null source.
    */
   public PermTicketEvent( PersistentOrderTicket source, PersistentOrderTicketEvent.Type type )
   {
      super( source );
      this.type = type;
   }

   @Override
   public String toString()
   {
      return this.getClass().getName() + "[m_type=" + type + ", source=" + source + "]";
   }
}; // class PermTicketEvent
