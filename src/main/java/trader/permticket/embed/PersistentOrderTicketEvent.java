package trader.permticket.embed;

/**
 * The kinds of state change of an order ticket.
 */
public class PersistentOrderTicketEvent
{
   public static enum Type
   {
      CONTRACT, RESIZE_REQUEST, ONE_SIDED_ACTION, ORDER, HALTED_TRIGGERED, ORDER_STATUS, BUTTON_CONFIG, OBSERVING_STATUS,
      MARKET_DATA_PERMISSION, EXTENDED_POPUP_REQUEST, EXTENDED_POPUP_VISIBILITY_CHANGED
   }
}
