package trader.tab;

import java.awt.Window;

import javax.swing.SwingUtilities;

import jclient.ScaleItem;

import trader.permticket.TicketTabs;

/**
 * Finds the trading windows the order tables are shown in.
 */
public class TabManager {

    private final TicketTabs ticketTabs = new TicketTabs();

    /** The order ticket tabs. */
    public TicketTabs getTicketTabs() {
        return ticketTabs;
    }

    /** The window that shows the item's table; null while the table is in no order window. */
    public OrderTab findTab(ScaleItem item) {
        Window window = item.getTable() == null ? null : SwingUtilities.getWindowAncestor(item.getTable());
        return window instanceof OrderTab ? (OrderTab) window : null;
    }
}
