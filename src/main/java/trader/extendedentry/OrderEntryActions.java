package trader.extendedentry;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;

import jclient.ClientContext;
import jclient.ValueHolder;

import jutils.Logger;

import trader.common.tag.Tags;
import trader.order.OrderAction;

/**
 * The order entry's Save and Check margin actions, the ones ExtendedEntryPanel2.initButtons makes buttons of: Save
 * transmits the order (with its attached orders); Check margin tells the margin the order needs at the margin rate of
 * its presets.
 */
public class OrderEntryActions
{
    private OrderEntryActions()
    {
    }

    public static void install(ActionMap actions, final Supplier<ValueHolder> order)
    {
        actions.put(Tags.SAVE, new AbstractAction(Tags.SAVE.text())
        {
            public void actionPerformed(ActionEvent e)
            {
                ClientContext.getInstance().getOrderManager().submit(order.get(), OrderAction.TRANSMIT);
            }
        });
        actions.put(Tags.CHECK_MARGIN, new AbstractAction(Tags.CHECK_MARGIN.text())
        {
            public void actionPerformed(ActionEvent e)
            {
                ValueHolder o = order.get();
                Logger.showMessage(ClientContext.getMainFrame(), o.getDescription() + ": margin " + Logger.formatNumber(margin(o)));
            }
        });
    }

    /**
     * The order's value at the margin rate of its presets, or else of the setting order.marginRate (default 0.25, the
     * initial margin the back-end stand-in asks on the gross position value); 0 without a price.
     */
    public static double margin(ValueHolder order)
    {
        double rate = order.getOrderDefault() == null ? 0 : order.getOrderDefault().getMargin();
        if (rate <= 0)
            rate = Double.parseDouble(ClientContext.getInstance().getSettings().get("order.marginRate", "0.25"));
        double price = order.getLimitPrice() == Double.MAX_VALUE ? 0 : order.getLimitPrice();
        return order.getQuantity() * price * rate;
    }
}
