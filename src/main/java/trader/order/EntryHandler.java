package trader.order;

import feature.group.GroupChange;
import feature.group.GroupSelection;
import feature.group.GroupSelectionBus;

import jclient.ValueHandle;
import jclient.ValueHolder;

import pelbetec.selection.Selection;

/**
 * Opens order entry for a contract: a new order line, on the side of the contract's presets, that the windows of the
 * selection's group take as their selection.
 */
public class EntryHandler
{
	private final OrderManager m_manager;

	EntryHandler(OrderManager manager)
	{
		m_manager= manager;
	}

	public ValueHolder openOrder(ValueHandle contract, Selection selection)
	{
		char side= m_manager.getDefaultsContext().get(contract.getSecType().getCode()).getSide() == ValueHolder.SELL ? ValueHolder.SELL : ValueHolder.BUY;
		ValueHolder order= m_manager.createOrder(contract, side);
		GroupSelectionBus.getInstance().publish(new GroupSelection(contract, order), GroupChange.CONTRACT);
		return order;
	}
}
