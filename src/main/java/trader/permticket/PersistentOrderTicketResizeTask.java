/*
 * Resizes the tab that holds a ticket panel, choosing one of four paths. A detached tab's frame
 * gets the fixed ticket size. An empty ticket is fitted to its tab. A pending resize with
 * auto-resize on is fitted and cleared. Otherwise a resize is begun, the tab is laid out again,
 * and the change in bounds is reported to the layout registry.
 */
package trader.permticket;

import java.awt.Rectangle;

import jclient.ValueHandle;

import veldaren.plaf.LayoutRegistry;

import trader.tab.TradingTab;

class PersistentOrderTicketResizeTask implements Runnable {
    final PersistentOrderTicketPanel ticket;
    
    PersistentOrderTicketResizeTask(PersistentOrderTicketPanel ticketX) {
        ticket = ticketX;
    }

    public void run() {
        TradingTab tab = PersistentOrderTicketPanel.clientContext().getTabManager().getTicketTabs().find(
            PersistentOrderTicketPanel.tabKey(ticket));
        
        // For a detached tab, only the frame size is set, and any pending resize is cleared.
        if (tab.isDetached()) {
            tab.getInnerFrame().setSize(
                PersistentOrderTicketPanel.ticketSize()
                );

            ticket.getResizeController().reset();

            return;
        }
        
        if (ValueHandle.isEmpty(
                PersistentOrderTicketPanel.ticketOf(ticket).getModel())) {

            ticket.fitTab(tab);

            return;
        }

        // The pending state from an earlier begin() is consumed here when auto-resize is on.
        if (ticket.getResizeController().isPending() && 
            PersistentOrderTicketPanel.isAutoResize()) {
            
            ticket.fitTab(tab);

            ticket.getResizeController().reset();

            return;
        }
        
        ticket.getResizeController().begin();

        // The old bounds must be captured before layoutTab, since the registry compares them with
        // the bounds after layout.
        Rectangle 
            oldSize = tab.getBounds(),
            newSize = null;
        
        PersistentOrderTicketPanel.layoutTab(ticket, tab);

        newSize = tab.getBounds();

        LayoutRegistry.getInstance().boundsChanged(oldSize, newSize, tab);
    }
}
