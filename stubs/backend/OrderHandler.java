// Stand-in for the broker back-end's order handling: takes new orders (35=D) and cancels (35=F), answers with order status messages (35=8, 35=9), fills orders at the walk's price once they are marketable and keeps positions per account.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderHandler
{
	private static final String SOH= BackendSession.SOH;

	/** An order as the back-end keeps it. */
	private static class Order
	{
		BackendSession session;
		String id;
		Instrument instrument;
		boolean buy;
		int quantity;
		String type;
		BigDecimal limit;
		BigDecimal aux;
		String group;
		String ocaType;
		String account;
		String state= "0";
	}

	private final BackendServer m_server;
	private final Map<String, Order> m_orders= new LinkedHashMap<String, Order>();
	private final Map<String, Map<String, Integer>> m_positions= new HashMap<String, Map<String, Integer>>();

	OrderHandler(BackendServer server)
	{
		m_server= server;
	}

	/**
	 * A new order: refused (39=8) for an unknown contract, a size below one or a time in force of '?'; otherwise
	 * submitted (39=0). An attached order waits for its parent (the order whose id is its group) to fill; any other
	 * order fills at once when it is marketable. A combo's order goes to the combos.
	 */
	synchronized void onNewOrder(BackendSession session, Map<String, String> message) throws IOException
	{
		if(m_server.getCombos().isCombo(message.get("6008")))
		{
			m_server.getCombos().onOrder(session, message);
			return;
		}
		Order order= new Order();
		order.session= session;
		order.id= message.get("11");
		order.instrument= m_server.findByConid(message.get("6008"));
		order.buy= "1".equals(message.get("54"));
		order.quantity= parseInt(message.get("38"));
		order.type= message.get("40");
		order.limit= decimal(message.get("44"));
		order.aux= decimal(message.get("99"));
		order.group= message.get("583");
		order.ocaType= message.get("6586");
		order.account= message.get("1") == null ? m_server.getUser() : message.get("1");
		if(order.instrument == null)
		{
			reject(order, "201", "No security definition for contract " + message.get("6008"));
			return;
		}
		if(order.quantity <= 0)
		{
			reject(order, "202", "The order size " + message.get("38") + " is not valid");
			return;
		}
		if("?".equals(message.get("59")))
		{
			reject(order, "203", "The time in force is not supported for " + order.type + " orders");
			return;
		}
		m_orders.put(order.id, order);
		status(order, "0", "Submitted", 0, null);
		if(isHeld(order))
			return;
		tryFill(order);
	}

	/** A cancel: a working order is cancelled (39=4); a filled or cancelled one answers a cancel reject (35=9). */
	synchronized void onCancel(BackendSession session, Map<String, String> message) throws IOException
	{
		if(m_server.getCombos().onCancel(session, message))
			return;
		Order order= m_orders.get(message.get("41"));
		if(order == null || !"0".equals(order.state))
		{
			session.send("35=9" + SOH + "11=" + message.get("41") + SOH + "58=" + (order == null ? "Unknown order" : "The order is already done") + SOH);
			return;
		}
		status(order, "4", "Cancelled", 0, null);
	}

	/** The account's positions by symbol, which fills change; the account side reads them and exercises options out of them. */
	synchronized Map<String, Integer> positions(String account)
	{
		return m_positions.computeIfAbsent(account, k -> new HashMap<String, Integer>());
	}

	/** The walk moved: the working orders of the instrument that have become marketable fill. */
	synchronized void onPrice(Instrument instrument)
	{
		for(Order order : new ArrayList<Order>(m_orders.values()))
		{
			if(order.instrument != instrument || !"0".equals(order.state) || isHeld(order))
				continue;
			try
			{
				tryFill(order);
			}
			catch(IOException e)
			{
				order.session.close();
			}
		}
	}

	/** An attached order waits while its parent is working. */
	private boolean isHeld(Order order)
	{
		if(order.group == null || order.group.equals(order.id))
			return false;
		Order parent= m_orders.get(order.group);
		return parent != null && !"2".equals(parent.state);
	}

	/** Fills the order at the walk's price when it is marketable: at the ask for a buy, at the bid for a sell. */
	private void tryFill(Order order) throws IOException
	{
		BigDecimal bid= order.instrument.price().subtract(order.instrument.minTick);
		BigDecimal ask= order.instrument.price().add(order.instrument.minTick);
		BigDecimal price= order.buy ? ask : bid;
		if(!isMarketable(order, bid, ask))
			return;
		status(order, "2", "Filled " + order.quantity + " @ " + price.toPlainString(), order.quantity, price);
		Map<String, Integer> positions= m_positions.computeIfAbsent(order.account, k -> new HashMap<String, Integer>());
		positions.merge(order.instrument.symbol, Integer.valueOf(order.buy ? order.quantity : -order.quantity), Integer::sum);
		System.out.println("Back-end stand-in: " + order.account + " position in " + order.instrument.symbol + " " + positions.get(order.instrument.symbol));
		m_server.getAccounts().onFill(order.account, order.instrument, order.buy ? order.quantity : -order.quantity, price);
		List<Order> children= new ArrayList<Order>();
		for(Order other : m_orders.values())
		{
			if(other != order && "0".equals(other.state) && order.id.equals(other.group))
				children.add(other);
		}
		// The parent's fill frees its attached orders; a filled attached order cancels the others of its group, or with the
		// ALTERNATE handling (6586) reduces them by its size.
		if(order.group == null || order.group.equals(order.id))
		{
			for(Order child : children)
			{
				if("0".equals(child.state))
					tryFill(child);
			}
		}
		else
		{
			for(Order other : m_orders.values())
			{
				if(other == order || !"0".equals(other.state) || !order.group.equals(other.group) || other.id.equals(order.group))
					continue;
				if("ALTERNATE".equals(order.ocaType) && other.quantity > order.quantity)
				{
					other.quantity-= order.quantity;
					status(other, "0", "Reduced to " + other.quantity + " by one-cancels-all", 0, null);
				}
				else
					status(other, "4", "Cancelled by one-cancels-all", 0, null);
			}
		}
	}

	/** Market orders always; limits at or through the quote; stops once the quote reaches them. */
	private static boolean isMarketable(Order order, BigDecimal bid, BigDecimal ask)
	{
		BigDecimal quote= order.buy ? ask : bid;
		boolean limitOk= order.limit == null || (order.buy ? order.limit.compareTo(quote) >= 0 : order.limit.compareTo(quote) <= 0);
		switch(order.type)
		{
			case "MKT":
				return true;
			case "LMT":
			case "REL":
				return order.limit != null && limitOk;
			case "STP":
				return order.aux != null && (order.buy ? quote.compareTo(order.aux) >= 0 : quote.compareTo(order.aux) <= 0);
			case "STP LMT":
				return order.aux != null && (order.buy ? quote.compareTo(order.aux) >= 0 : quote.compareTo(order.aux) <= 0) && limitOk;
			default:
				return false;
		}
	}

	private void reject(Order order, String code, String text) throws IOException
	{
		order.state= "8";
		order.session.send("35=8" + SOH + "11=" + order.id + SOH + "39=8" + SOH + "103=" + code + SOH + "58=" + text + SOH);
	}

	private void status(Order order, String state, String text, int filled, BigDecimal price) throws IOException
	{
		order.state= state;
		order.session.send("35=8" + SOH + "11=" + order.id + SOH + "39=" + state + SOH + "58=" + text + SOH
			+ (price == null ? "" : "14=" + filled + SOH + "6=" + price.toPlainString() + SOH + "31=" + price.toPlainString() + SOH + "32=" + filled + SOH));
	}

	private static int parseInt(String text)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	private static BigDecimal decimal(String text)
	{
		return text == null ? null : new BigDecimal(text);
	}
}
