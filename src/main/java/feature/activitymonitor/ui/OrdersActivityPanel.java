/*
 * Lays out a button bar above a scrolling order table, with the order processor's message strip
 * below, and registers that strip with the context's panes under the orders kind. Each of the
 * three buttons reads the row through selectedOrder and does nothing when no row is selected.
 * Transmit submits the order with the TRANSMIT action, cancel hands it to the order manager with
 * its own description, and reverse asks the processor for a side-reversal clone. All three act on
 * the order after any pending cell edit has been applied.
 */
package feature.activitymonitor.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;
import jclient.ValueHolder;

import ji18n.Language;

import jextend.MessagePane;
import jextend.MessagePanes;

import trader.order.OrderAction;
import trader.order.proc.CloningType;

import veldaren.ButtonBar;

/**
 * The order lines with the buttons that transmit, cancel and reverse the selected one, and the strip of the
 * order processor's messages.
 */
public class OrdersActivityPanel extends JPanel {

    private final OrdersActivityTable table;

    public OrdersActivityPanel(final ClientContext ctx) {
        super(new BorderLayout());
        table = new OrdersActivityTable(ctx.getOrderTable());
        JButton transmit = new JButton(Language.get("Transmit"));
        transmit.setName("transmit");
        transmit.addActionListener(e -> {
            ValueHolder order = selectedOrder();
            if (order != null) {
                ctx.getOrderManager().submit(order, OrderAction.TRANSMIT);
            }
        });
        JButton cancel = new JButton(Language.get("Cancel_order"));
        cancel.setName("cancel");
        cancel.addActionListener(e -> {
            ValueHolder order = selectedOrder();
            if (order != null) {
                ctx.getOrderManager().cancelOrder(order, order.getDescription());
            }
        });
        JButton reverse = new JButton(Language.get("Reverse_order"));
        reverse.setName("reverse");
        reverse.addActionListener(e -> {
            ValueHolder order = selectedOrder();
            if (order != null) {
                // Inside the lambda, this is the panel rather than the listener, so the panel is
                // what the processor receives with the clone request.
                ctx.getOrderManager().getProcessor().cloneOrder(order, CloningType.SIDE_REVERSAL, this);
            }
        });
        ButtonBar buttons = new ButtonBar();
        buttons.add(transmit);
        buttons.add(cancel);
        buttons.add(reverse);
        MessagePane messages = new MessagePane();
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(messages, BorderLayout.SOUTH);
        // The panel is the key the strip is registered under, with ORDERS as its kind.
        ctx.getPanes().register(this, MessagePanes.ORDERS, messages);
    }

    /**
     * The selected order, after the edit in progress is applied to it.
     */
    private ValueHolder selectedOrder() {
        // Stopping the editor writes the value still being typed into the order's cell. Without
        // it, the button would act on the order before that value reached it.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        return table.getSelectedOrder();
    }
}
