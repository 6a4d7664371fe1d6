package trader.permticket.flowline;

import java.util.EventObject;

/**
 * An event of a flow-line order editor, which is its source: what changed in the editor or what it asks of its
 * panels.
 */
public class TicketEvent extends EventObject
{
   public static enum Type
   {
      ORDER, ORDER_ATTRIBUTES, ERRORS, LAYOUT, FOCUS, EXTENDED_POPUP_REQUEST, EXTENDED_POPUP_VISIBILITY_CHANGED, RESIZE_REQUEST
   }

   private final Type type;

   public TicketEvent( RenderGuard source, Type type )
   {
      super( source );
      this.type = type;
   }

   public Type getType()
   {
      return type;
   }

   @Override
   public String toString()
   {
      return super.toString() + " type=" + type;
   }
}
