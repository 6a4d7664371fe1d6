/*
 * Context menu for a persistent order ticket tab. It offers an optional market data subscription
 * item, a new-order item and a set-order-size item. It is bound to the tab's current ticket model
 * before each display.
 */
package trader.permticket;

import java.awt.event.MouseEvent;

import feature.configure.plugins.generic.GenericPluginIds;

import jclient.ContractAware;
import jclient.ValueHandle;

import pelbetec.LaunchMdSubscriptionAction;

import trader.action.OrderAction;
import trader.action.TagAction;
import trader.common.action.ContractPopupMenu;
import trader.common.quote.QuoteMouseListener;
import trader.common.tag.ExerciseTags;

/**
   Popup menu of the persistent order ticket.
 */
public class PersistentOrderTicketPopupMenu extends ContractPopupMenu implements ContractAware, QuoteMouseListener
{
    private final PersistentOrderTicketTab tab;
       
    protected PersistentOrderTicketPopupMenu(PersistentOrderTicketTab tabX) {
        super(tabX.getSelectionProvider());
        tab = tabX;

        // The order action is created for the persistent ticket feature within order entry, in the
        // tab's application mode.
        OrderAction 
            orderAction = 
            clientContext().getOrderActionFactory().create(
                GenericPluginIds.PERSISTENT_ORDER_TICKET_ID,
                GenericPluginIds.ORDER_ENTRY_ID,
                null, tab.getApplicationMode());
        
        TagAction setOrderSize = new SetOrderSizeAction(this, ExerciseTags.SET_ORDER_SIZE);

        // The market data subscription item is added only when the tab's context allows it, so the
        // menu has two or three items before completion.
        if (tab.getContext().canLaunchMdSubscription()) {
            add(LaunchMdSubscriptionAction.FACTORY.create(tab.getHotkeyMgr()));
        }

        add(orderAction.createMenuItem(ExerciseTags.NEW_ORDER));
        add(setOrderSize.createMenuItem());
        // Called after the ticket-specific items, so they come first.
        completeMenu();
        
        setThemeKey("Classic");
    }

    /**
     * Leaves the current contract unchanged when the ticket has no model.
     */
    public void refresh() {
        ValueHandle handle = tab.getEmbeddedTicket().getModel();

        if (handle != null) {
            setContract(handle);
        }
    }

    public void setContract(ValueHandle source) { super.setContract(source); }
    
    public void onMouseEvent(MouseEvent e)
    {
        // Rebinds to the ticket's current model before showing, so the actions always target the
        // contract on display. Consuming the click marks it as handled.
        setContract(tab.getEmbeddedTicket().getModel());

        show(e.getComponent(), e.getPoint().x, e.getPoint().y);
        e.consume();
    }
}
