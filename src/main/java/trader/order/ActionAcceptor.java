package trader.order;

import java.awt.Component;

import jclient.ValueHandle;
import jclient.ValueHolder;

import trader.order.entry.OrderDialog;

/**
 * Takes what a loaded order comes with: its contract, what the user may do with it, and the panel it shows in.
 */
public interface ActionAcceptor
{
	void acceptHandle(ValueHandle orderHandle);

	void acceptAction(ValueHolder order, OrderDialog.Action action);

	void acceptPanel(ValueHolder order, Component panel);
}
