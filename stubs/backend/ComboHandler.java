// Stand-in for the broker back-end: combination contracts made of option and future legs (35=CC), their orders executed segment by segment as an order per leg (35=LO reports), and changes of the leg orders' limit prices (35=LP).
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ComboHandler
{
	private static final String SOH= BackendSession.SOH;
	/** A combo has at most this many legs. */
	private static final int MAX_LEGS= 4;

	private static class Leg
	{
		Instrument instrument;
		int ratio;
		boolean buy;
	}

	private static class Combo
	{
		Instrument instrument;
		List<Leg> legs= new ArrayList<Leg>();
	}

	private static class LegOrder
	{
		int id;
		int index;
		Leg leg;
		boolean buy;
		int quantity;
		BigDecimal limit;
		int filled;
		String state= "0";
	}

	private static class ComboOrder
	{
		BackendSession session;
		String id;
		Combo combo;
		boolean buy;
		int quantity;
		BigDecimal limit;
		String account;
		int done;
		int segment;
		int segmentQuantity;
		BigDecimal cost= BigDecimal.ZERO;
		List<LegOrder> legOrders= new ArrayList<LegOrder>();
		String state= "0";
	}

	private final BackendServer m_server;
	private final OrderHandler m_orders;
	private final Map<String, Combo> m_byLegs= new HashMap<String, Combo>();
	private final Map<String, Combo> m_byConid= new HashMap<String, Combo>();
	private final Map<String, ComboOrder> m_comboOrders= new LinkedHashMap<String, ComboOrder>();
	private int m_nextConid= 9000001;
	private int m_nextLegOrderId= 700001;

	ComboHandler(BackendServer server, OrderHandler orders)
	{
		m_server= server;
		m_orders= orders;
	}

	/**
	 * A combo of legs (6520: conid:ratio:side:exchange;...): refused (35=CJ with 58) for an unknown leg, a leg twice, legs of
	 * different underlyings, no leg or more than four; otherwise answered (35=CD) with the combo, the same one for the same
	 * legs. Its price is the legs' net price, at least a tick.
	 */
	void onCreate(BackendSession session, Map<String, String> message) throws IOException
	{
		synchronized(m_orders)
		{
			String id= message.get("320");
			String legsText= message.get("6520") == null ? "" : message.get("6520");
			Combo combo= m_byLegs.get(legsText);
			if(combo == null)
			{
				combo= new Combo();
				Set<Integer> seen= new HashSet<Integer>();
				String underlying= null;
				for(String field : legsText.isEmpty() ? new String[0] : legsText.split(";"))
				{
					String[] parts= field.split(":");
					Leg leg= new Leg();
					leg.instrument= m_server.findByConid(parts[0]);
					if(leg.instrument == null)
					{
						reject(session, id, "No security definition for the leg " + parts[0]);
						return;
					}
					if(!seen.add(leg.instrument.conid))
					{
						reject(session, id, "The leg " + leg.instrument.symbol + " is in the combo twice");
						return;
					}
					String legUnderlying= leg.instrument.underlying.isEmpty() ? leg.instrument.symbol : leg.instrument.underlying;
					if(underlying != null && !underlying.equals(legUnderlying))
					{
						reject(session, id, "The legs are not on one underlying");
						return;
					}
					underlying= legUnderlying;
					leg.ratio= Integer.parseInt(parts[1]);
					leg.buy= "1".equals(parts[2]);
					combo.legs.add(leg);
				}
				if(combo.legs.isEmpty() || combo.legs.size() > MAX_LEGS)
				{
					reject(session, id, "A combo has one to " + MAX_LEGS + " legs, not " + combo.legs.size());
					return;
				}
				int conid= m_nextConid++;
				BigDecimal price= netPrice(combo, true).abs().max(new BigDecimal("0.01"));
				combo.instrument= new Instrument(underlying + " COMBO " + conid + "," + conid + ",BAG,SMART,SMART,USD,0.01,SMART," + price.toPlainString() + "," + price.toPlainString());
					m_byLegs.put(legsText, combo);
				m_byConid.put(String.valueOf(conid), combo);
				System.out.println("Back-end stand-in: combo " + combo.instrument.symbol + " of " + legsText);
			}
			session.send("35=CD" + SOH + "320=" + id + SOH + "6008=" + combo.instrument.conid + SOH + "55=" + combo.instrument.symbol + SOH + "167=BAG" + SOH
				+ "207=SMART" + SOH + "15=USD" + SOH + "969=0.01" + SOH);
		}
	}

	boolean isCombo(String conid)
	{
		synchronized(m_orders)
		{
			return m_byConid.containsKey(conid);
		}
	}

	/** The instrument of the combo with the id; null for none. */
	Instrument find(String conid)
	{
		synchronized(m_orders)
		{
			Combo combo= m_byConid.get(conid);
			return combo == null ? null : combo.instrument;
		}
	}

	/** The combos' own quotes walk like the others'. */
	List<Instrument> instruments()
	{
		synchronized(m_orders)
		{
			List<Instrument> instruments= new ArrayList<Instrument>();
			for(Combo combo : m_byConid.values())
				instruments.add(combo.instrument);
			return instruments;
		}
	}

	/** An order for a combo: submitted, then executed a segment (combo.segment.size combos) at a time. */
	void onOrder(BackendSession session, Map<String, String> message) throws IOException
	{
		synchronized(m_orders)
		{
			ComboOrder order= new ComboOrder();
			order.session= session;
			order.id= message.get("11");
			order.combo= m_byConid.get(message.get("6008"));
			order.buy= "1".equals(message.get("54"));
			order.quantity= message.get("38") == null ? 0 : Integer.parseInt(message.get("38"));
			order.limit= message.get("44") == null ? null : new BigDecimal(message.get("44"));
			order.account= message.get("1") == null ? m_server.getUser() : message.get("1");
			if(order.quantity <= 0 || order.limit == null)
			{
				order.state= "8";
				session.send("35=8" + SOH + "11=" + order.id + SOH + "39=8" + SOH + "58=A combo order needs a size and a limit price" + SOH);
				return;
			}
			m_comboOrders.put(order.id, order);
			status(order, "0", "Submitted");
			startSegment(order);
		}
	}

	/** A cancel of a combo order cancels its working leg orders; false for an order that is not a combo's. */
	boolean onCancel(BackendSession session, Map<String, String> message) throws IOException
	{
		synchronized(m_orders)
		{
			ComboOrder order= m_comboOrders.get(message.get("41"));
			if(order == null)
				return false;
			if(!"0".equals(order.state))
			{
				session.send("35=9" + SOH + "11=" + order.id + SOH + "58=The order is already done" + SOH);
				return true;
			}
			for(LegOrder legOrder : order.legOrders)
			{
				if("0".equals(legOrder.state))
				{
					legOrder.state= "4";
					report(order, legOrder, "Cancelled");
				}
			}
			status(order, "4", "Cancelled");
			return true;
		}
	}

	/**
	 * A new limit price (44) for a working leg order (6502) of a combo order (11); refused with the reason on the leg's report
	 * when the back-end keeps leg prices (combo.legPriceChange=false), the leg order is done or the price is not above zero.
	 */
	void onLegPrice(BackendSession session, Map<String, String> message) throws IOException
	{
		synchronized(m_orders)
		{
			ComboOrder order= m_comboOrders.get(message.get("11"));
			LegOrder legOrder= null;
			for(LegOrder candidate : order == null ? new ArrayList<LegOrder>() : order.legOrders)
			{
				if(String.valueOf(candidate.id).equals(message.get("6502")))
					legOrder= candidate;
			}
			if(legOrder == null)
			{
				session.send("35=LJ" + SOH + "11=" + message.get("11") + SOH + "6502=" + message.get("6502") + SOH + "58=Unknown leg order" + SOH);
				return;
			}
			BigDecimal price= new BigDecimal(message.get("44"));
			if(!priceChangeAllowed())
				report(order, legOrder, "The leg prices of this combo cannot change");
			else if(!"0".equals(legOrder.state))
				report(order, legOrder, "The leg order is done");
			else if(price.signum() <= 0)
				report(order, legOrder, "The price " + price.toPlainString() + " is not valid");
			else
			{
				legOrder.limit= price;
				report(order, legOrder, "Price changed");
				tryFill(order, legOrder);
			}
		}
	}

	/** The walk moved: working leg orders of the instrument that have become marketable fill. */
	void onPrice(Instrument instrument)
	{
		synchronized(m_orders)
		{
			for(ComboOrder order : new ArrayList<ComboOrder>(m_comboOrders.values()))
			{
				for(LegOrder legOrder : new ArrayList<LegOrder>(order.legOrders))
				{
					if(legOrder.leg.instrument != instrument || !"0".equals(legOrder.state))
						continue;
					try
					{
						tryFill(order, legOrder);
					}
					catch(IOException e)
					{
						order.session.close();
					}
				}
			}
		}
	}

	/**
	 * The next segment: an order per leg for ratio times the segment's combos. Each leg is priced where it trades now (the
	 * ask of a leg bought, the bid of one sold); the first leg takes the difference between the combo's limit and that net
	 * price, so a limit below the market leaves it working.
	 */
	private void startSegment(ComboOrder order) throws IOException
	{
		int size= Integer.parseInt(m_server.setting("combo.segment.size", "1"));
		order.segment++;
		order.segmentQuantity= Math.min(size, order.quantity - order.done);
		order.legOrders.clear();
		BigDecimal net= netPrice(order.combo, order.buy);
		BigDecimal slack= order.buy ? order.limit.subtract(net) : net.negate().subtract(order.limit);
		for(int i= 0; i < order.combo.legs.size(); i++)
		{
			Leg leg= order.combo.legs.get(i);
			LegOrder legOrder= new LegOrder();
			legOrder.id= m_nextLegOrderId++;
			legOrder.index= i;
			legOrder.leg= leg;
			legOrder.buy= leg.buy == order.buy;
			legOrder.quantity= leg.ratio * order.segmentQuantity;
			legOrder.limit= tradePrice(leg.instrument, legOrder.buy);
			if(i == 0)
			{
				BigDecimal shift= slack.divide(BigDecimal.valueOf(leg.ratio), 2, RoundingMode.HALF_UP);
				legOrder.limit= legOrder.limit.add(legOrder.buy ? shift : shift.negate()).max(leg.instrument.minTick);
			}
			order.legOrders.add(legOrder);
			report(order, legOrder, "Submitted");
		}
		for(LegOrder legOrder : new ArrayList<LegOrder>(order.legOrders))
			tryFill(order, legOrder);
	}

	/** Fills the leg order at the ask (bought) or bid (sold) once its limit reaches it; a segment filled starts the next. */
	private void tryFill(ComboOrder order, LegOrder legOrder) throws IOException
	{
		if(!"0".equals(legOrder.state))
			return;
		BigDecimal price= tradePrice(legOrder.leg.instrument, legOrder.buy);
		if(legOrder.buy ? legOrder.limit.compareTo(price) < 0 : legOrder.limit.compareTo(price) > 0)
			return;
		legOrder.state= "2";
		legOrder.filled= legOrder.quantity;
		int signed= legOrder.buy ? legOrder.quantity : -legOrder.quantity;
		m_orders.positions(order.account).merge(legOrder.leg.instrument.symbol, Integer.valueOf(signed), Integer::sum);
		m_server.getAccounts().onFill(order.account, legOrder.leg.instrument, signed, price);
		order.cost= order.cost.add(price.multiply(BigDecimal.valueOf(signed)));
		report(order, legOrder, "Filled " + legOrder.quantity + " @ " + price.toPlainString());
		for(LegOrder other : order.legOrders)
		{
			if(!"2".equals(other.state))
				return;
		}
		order.done+= order.segmentQuantity;
		if(order.done < order.quantity)
		{
			status(order, "1", "Filled " + order.done + " of " + order.quantity);
			startSegment(order);
			return;
		}
		status(order, "2", "Filled " + order.done);
	}

	/** What one combo costs at the legs' trade prices: the buy legs' prices less the sell legs', times their ratios. */
	private static BigDecimal netPrice(Combo combo, boolean buy)
	{
		BigDecimal net= BigDecimal.ZERO;
		for(Leg leg : combo.legs)
		{
			boolean legBuy= leg.buy == buy;
			BigDecimal price= tradePrice(leg.instrument, legBuy).multiply(BigDecimal.valueOf(leg.ratio));
			net= legBuy ? net.add(price) : net.subtract(price);
		}
		return net;
	}

	/** A buy trades at the ask, a sell at the bid: a tick either side of the walk's price. */
	private static BigDecimal tradePrice(Instrument instrument, boolean buy)
	{
		return buy ? instrument.price().add(instrument.minTick) : instrument.price().subtract(instrument.minTick);
	}

	private boolean priceChangeAllowed()
	{
		return Boolean.parseBoolean(m_server.setting("combo.legPriceChange", "true"));
	}

	private void report(ComboOrder order, LegOrder legOrder, String text) throws IOException
	{
		order.session.send("35=LO" + SOH + "11=" + order.id + SOH + "6500=" + order.segment + SOH + "6503=" + order.segmentQuantity + SOH
			+ "6501=" + legOrder.index + SOH + "6502=" + legOrder.id + SOH + "6008=" + legOrder.leg.instrument.conid + SOH + "54=" + (legOrder.buy ? "1" : "2") + SOH
			+ "38=" + legOrder.quantity + SOH + "44=" + legOrder.limit.toPlainString() + SOH + "14=" + legOrder.filled + SOH + "39=" + legOrder.state + SOH
			+ "6505=" + (priceChangeAllowed() ? "Y" : "N") + SOH + "58=" + text + SOH);
	}

	private void status(ComboOrder order, String state, String text) throws IOException
	{
		if(!"1".equals(state))
			order.state= state;
		String fill= order.done == 0 ? "" : "14=" + order.done + SOH + "6=" + order.cost.divide(BigDecimal.valueOf(order.done), 4, RoundingMode.HALF_UP).toPlainString() + SOH;
		order.session.send("35=8" + SOH + "11=" + order.id + SOH + "39=" + state + SOH + "58=" + text + SOH + fill);
	}

	private static void reject(BackendSession session, String id, String reason) throws IOException
	{
		session.send("35=CJ" + SOH + "320=" + id + SOH + "58=" + reason + SOH);
	}
}
