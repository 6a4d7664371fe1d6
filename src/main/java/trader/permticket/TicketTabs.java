package trader.permticket;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import feature.integratedticket.IntegratedTicketFrame;

import belvalio.WindowGroup;

import jclient.ClientContext;
import jclient.ValueHandle;

import ji18n.Language;

import jutils.Logger;

import veldaren.wintab.StateEvent;

import trader.permticket.embed.PermTicketEvent;
import trader.permticket.embed.StateListener;
import trader.tab.TradingTab;

/**
 * Opens the order ticket tabs, each in a trading window of its own, and finds the window of a ticket's panel.
 */
public class TicketTabs
{
    private final Map<Object, TradingTab> tabs = new HashMap<Object, TradingTab>();

    /** A ticket tab in a new window of the group; it trades the contract unless that is empty. */
    public PersistentOrderTicketTab open(ValueHandle contract, WindowGroup group, String tabId)
    {
        final PersistentOrderTicketTab ticketTab = new PersistentOrderTicketTab(new PersistentOrderTicketContent(), new PersistentOrderTicketTransferHandler());
        final PersistentOrderTicketPanel panel = ticketTab.getTicketPanel();
        final TradingTab window = new TradingTab();
        window.setName(tabId);
        window.setWindowGroup(group);
        window.setTitle(panel.getTitle());
        window.getContentPane().add(ticketTab.wintabPanel, BorderLayout.NORTH);
        // A contract dropped on the bar, outside the ticket, opens a ticket of its own.
        ticketTab.wintabPanel.setTransferHandler(ticketTab.getTransferHandler());
        window.getContentPane().add(panel, BorderLayout.CENTER);
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Chart > Chart in Order Ticket opens the chart of the ticket's contract with the ticket's hotkeys.
        JMenu chartMenu = new JMenu(Language.get("Chart_Txt"));
        JMenuItem chartItem = new JMenuItem(Language.get("Chart_in_ticket"));
        chartItem.setName("ticketChart");
        chartItem.addActionListener(e -> IntegratedTicketFrame.open(ticketTab, window));
        chartMenu.add(chartItem);
        window.setJMenuBar(new JMenuBar());
        window.getJMenuBar().add(chartMenu);
        window.addWindowFocusListener(new PersistentOrderTicketFocusListener(panel));
        window.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowActivated(WindowEvent e)
            {
                ticketTab.getEmbeddedTicket().setActive(true);
            }

            @Override
            public void windowDeactivated(WindowEvent e)
            {
                ticketTab.getEmbeddedTicket().setActive(false);
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                tabs.remove(PersistentOrderTicketPanel.tabKey(panel));
                ticketTab.destroy();
            }
        });
        ticketTab.getEmbeddedTicket().addListener(new StateListener()
        {
            public void handleEvent(StateEvent event)
            {
                if (((PermTicketEvent) event).isContract())
                    ticketTab.wintabPanel.getEditor().setContract(ticketTab.getEmbeddedTicket().getModel());
            }
        });
        tabs.put(PersistentOrderTicketPanel.tabKey(panel), window);
        window.pack();
        window.setLocationRelativeTo(ClientContext.getMainFrame());
        window.setVisible(true);
        Logger.info("Order ticket opened for " + contract);
        if (!ValueHandle.isEmpty(contract))
            ticketTab.getEmbeddedTicket().setContract(contract);
        ticketTab.refreshTitle();
        return ticketTab;
    }

    /** The window of the ticket panel's key; null once it is closed. */
    public TradingTab find(Object key)
    {
        return tabs.get(key);
    }
}
