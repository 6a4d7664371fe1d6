package jexec;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.ValueHolder;

import jfix.FixMessage;

import jutils.Logger;

import trader.order.OrderBook;

/**
 * Hands the back-end's leg order reports (35=LO) to their combo orders, on the event thread.
 */
public class LegOrderReceiver implements Consumer<FixMessage>
{
	private final OrderBook m_book;

	public LegOrderReceiver(OrderBook book)
	{
		m_book= book;
	}

	public void accept(final FixMessage message)
	{
		final ValueHolder order= m_book.find(message.getInt(11));
		if(!(order instanceof ComboOrder))
		{
			Logger.warning("Leg report of an unknown combo order: " + message);
			return;
		}
		SwingUtilities.invokeLater(() -> ((ComboOrder) order).applyLegReport(message));
	}
}
