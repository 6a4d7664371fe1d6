/*
 * Dismisses the ticket panel as soon as its window loses focus; gaining focus does nothing.
 */
package trader.permticket;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class PersistentOrderTicketFocusListener implements WindowFocusListener
{
    final PersistentOrderTicketPanel ticket;

    PersistentOrderTicketFocusListener(PersistentOrderTicketPanel ticketX) {
        ticket = ticketX;
    }

    public void windowLostFocus(WindowEvent e)
    {
        ticket.dismiss();
    }

    public void windowGainedFocus(WindowEvent e)
    {
    }
}
