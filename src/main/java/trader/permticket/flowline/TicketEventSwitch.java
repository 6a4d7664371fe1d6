package trader.permticket.flowline;

/**
 * The case number of each editor event type in OrderTablePanel's switch; 0 for the types the panel ignores.
 */
class TicketEventSwitch
{
   static final int[] CASES = new int[TicketEvent.Type.values().length];

   static
   {
      CASES[TicketEvent.Type.ORDER.ordinal()] = 1;
      CASES[TicketEvent.Type.ORDER_ATTRIBUTES.ordinal()] = 2;
      CASES[TicketEvent.Type.ERRORS.ordinal()] = 3;
      CASES[TicketEvent.Type.LAYOUT.ordinal()] = 4;
      CASES[TicketEvent.Type.FOCUS.ordinal()] = 5;
      CASES[TicketEvent.Type.EXTENDED_POPUP_REQUEST.ordinal()] = 6;
   }
}
