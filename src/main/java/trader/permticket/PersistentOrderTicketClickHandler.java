/*
 * Forwards a click on the ticket's quote area to the ticket panel, which dismisses whatever it is
 * showing.
 */
package trader.permticket;

import java.awt.event.MouseEvent;

import trader.common.quote.QuoteMouseListener;

class PersistentOrderTicketClickHandler implements QuoteMouseListener {
    final PersistentOrderTicketTab ticket;
    
    PersistentOrderTicketClickHandler(PersistentOrderTicketTab tabX) {
        ticket = tabX;
    }

    public void onMouseEvent(MouseEvent event) {
        ticket.getTicketPanel().dismiss();
    }
}
