/*
 * Routes events from the embedded ticket to its tab. A contract change updates the tab's selection
 * and title, and a resize request goes to the ticket panel. Order, status, one-sided action, halt
 * and button configuration changes only refresh the title. Other event types are ignored.
 */
package trader.permticket;

import veldaren.wintab.TabEvent;
import veldaren.wintab.TabEventListener;

import trader.permticket.embed.PermTicketEvent;

class PersistentOrderTicketEventHandler implements TabEventListener {
    final PersistentOrderTicketTab ticket;
    
    PersistentOrderTicketEventHandler(PersistentOrderTicketTab ticketX) {
        ticket = ticketX;
    }

    public void handleEvent(TabEvent event) {
        // The listener is registered only on the embedded ticket, so every event is expected to be
        // a PermTicketEvent; any other event type throws ClassCastException.
        PermTicketEvent ticketEvent =
            (PermTicketEvent)event;

        switch (ticketEvent.getType()) {
        case CONTRACT: {
            ticket.onModelContractUpdated();
            break;
        }

        case RESIZE_REQUEST: {
            ((PersistentOrderTicketPanel)ticket.getPanel()).requestResize();
            break;
        }

        case ONE_SIDED_ACTION: {
            ticket.refreshTitle();
            break;
        }

        case ORDER: {
            ticket.refreshTitle();
            break;
        }
            
        case HALTED_TRIGGERED: {
            ticket.refreshTitle();
            break;
        }
            
        case ORDER_STATUS: {
            ticket.refreshTitle();
            break;
        }

        case BUTTON_CONFIG:
        {
            ticket.refreshTitle();
            break;
        }
        }
    }
}
