package trader.permticket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ScreenInfo;
import jclient.ValueHandle;

import veldaren.wintab.WintabPreferences;

import trader.common.ActionDescriptor;
import trader.common.quote.QuoteMouseListener;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.embed.TicketPanel;
import trader.tab.TabPanel;
import trader.tab.TradingTab;

/**
 * The panel of an order ticket tab: the ticket's panel, its menu on a right click, and the sizing of its window, which
 * follows the ticket's content when the settings ask for it (ticket.autoResize).
 */
public class PersistentOrderTicketPanel extends TabPanel
{
    private static final Dimension PREFERRED_SIZE = new Dimension(800, 190);

    /** Whether the window is to take the ticket's size again, and the screen it must fit. */
    static class ResizeController
    {
        private ScreenInfo screenInfo;
        private boolean pending;
        private boolean busy;

        public void setScreenInfo(ScreenInfo screenInfo)
        {
            this.screenInfo = screenInfo;
        }

        boolean isPending()
        {
            return pending;
        }

        void request()
        {
            pending = true;
        }

        /** A resize is under way: requests made meanwhile wait for the next one. */
        void begin()
        {
            busy = true;
            pending = false;
        }

        void reset()
        {
            busy = false;
            pending = false;
        }

        /** The size fit to the screen. */
        Dimension fit(Dimension size)
        {
            if (screenInfo == null)
                return size;
            Rectangle screen = screenInfo.getBounds();
            return new Dimension(Math.min(size.width, screen.width), Math.min(size.height, screen.height));
        }
    }

    private final PersistentOrderTicketTab tab;
    private final TicketPanel ticketPanel;
    private final ResizeController resizeController = new ResizeController();
    private QuoteMouseListener popupMenu;
    private QuoteMouseListener clickListener;

    PersistentOrderTicketPanel(PersistentOrderTicketTab tab)
    {
        super(tab, new BorderLayout());
        this.tab = tab;
        setName("orderTicket");
        ticketPanel = new TicketPanel(tab.getEmbeddedTicket(), new WintabPreferences(true), ClientContext.getInstance().getBaseFont(), tab.getColorSchemaStyle());
        ticketPanel.setName("ticketPanel");
        add(ticketPanel, BorderLayout.CENTER);
        setTransferHandler(tab.getTransferHandler());
        ticketPanel.setTransferHandler(tab.getTransferHandler());
        setPreferredSize(PREFERRED_SIZE);
        MouseAdapter mouse = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                onMouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                onMouse(e);
            }
        };
        ticketPanel.addMouseListener(mouse);
        addMouseListener(mouse);
    }

    /** A right click opens the menu; a left click goes to the click listener. */
    private void onMouse(MouseEvent e)
    {
        if (e.isPopupTrigger() && popupMenu != null)
            popupMenu.onMouseEvent(e);
        else if (e.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isLeftMouseButton(e) && clickListener != null && !e.isConsumed())
            clickListener.onMouseEvent(e);
    }

    public void setPopupMenu(QuoteMouseListener popupMenu)
    {
        this.popupMenu = popupMenu;
    }

    public void setClickListener(QuoteMouseListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public ResizeController getResizeController()
    {
        return resizeController;
    }

    public TicketPanel getTicketPanel()
    {
        return ticketPanel;
    }

    /** The window takes the size the ticket's content had. */
    public void restoreLayout()
    {
        Dimension size = resizeController.fit(PREFERRED_SIZE);
        setPreferredSize(size);
        revalidate();
    }

    /** "Order Ticket: IBM"; the contract's part is left out while the ticket has none. */
    public String getTitle()
    {
        ValueHandle contract = tab.getEmbeddedTicket().getModel();
        return "Order Ticket" + (ValueHandle.isEmpty(contract) ? "" : ": " + contract.getSymbol());
    }

    /** A round mark in the colour of the side of the ticket's order: green buy, red sell. */
    public Icon getIcon()
    {
        boolean sell = tab.getEmbeddedTicket().getOrder().isSell();
        return new ActionDescriptor(getTitle(), sell ? new Color(0xc6, 0x28, 0x28) : new Color(0x2e, 0x7d, 0x32)).getIcon();
    }

    /** The window is to take the ticket's size again, once the events in the queue are handled. */
    public void requestResize()
    {
        resizeController.request();
        final Runnable resize = new PersistentOrderTicketResizeTask(this);
        // A ticket closed meanwhile has no window to size any more.
        SwingUtilities.invokeLater(() -> {
            if (!tab.getEmbeddedTicket().isDisposed())
                resize.run();
        });
    }

    /** The edit in the order line ends and the menu closes. */
    public void dismiss()
    {
        if (popupMenu instanceof JPopupMenu)
            ((JPopupMenu) popupMenu).setVisible(false);
        ClientContext.getInstance().getOrderManager().stopEditing();
    }

    /** The window takes the ticket's size, within the screen. */
    void fitTab(TradingTab tab)
    {
        tab.setSize(resizeController.fit(tab.getPreferredSize()));
        tab.validate();
    }

    static ClientContext clientContext()
    {
        return ClientContext.getInstance();
    }

    /** The key the ticket tabs know the panel's window by. */
    static Object tabKey(PersistentOrderTicketPanel panel)
    {
        return panel;
    }

    static Dimension ticketSize()
    {
        return PREFERRED_SIZE;
    }

    static PersistentOrderTicket ticketOf(PersistentOrderTicketPanel panel)
    {
        return panel.tab.getEmbeddedTicket();
    }

    static boolean isAutoResize()
    {
        return clientContext().getSettings().getBoolean("ticket.autoResize", true);
    }

    /** The window takes the preferred size of its content, within the screen, and the resize is over. */
    static void layoutTab(PersistentOrderTicketPanel panel, TradingTab tab)
    {
        tab.pack();
        tab.setSize(panel.resizeController.fit(tab.getSize()));
        panel.resizeController.reset();
    }
}
