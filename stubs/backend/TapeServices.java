// Stand-in for the broker back-end: time and sales - the live trades of the walk with the quote around them, and their history as tick queries.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * - 35=TQ (request id 6340, conid 6008) subscribes the instrument's time and sales: 35=TS (6340, state 6345=S, 6346=1 for
 *   instruments whose trades count as blocks above a size) then, at each step of the walk (tick.interval), 35=TT with the time
 *   6341, the trade (price 31, size 32, condition flags 6344 - 1 for a block - and exchange 207; none for a currency pair) and the
 *   quote (bid 132, ask 133, one tick either side, bid size 134, ask size 135; none for an index). A bond, or an unknown conid,
 *   gets 35=TS with 6345=E and the reason in 58. 35=TX (6340) ends it.
 * - A history query with bar size 0 asks for ticks, its bar type LAST, BID or ASK naming which: the trades of the period, or
 *   the bids or asks where they changed, as 35=HR result sets of Tick events (price and size); a bond's gets 35=HE. The trades streamed in the last
 *   hour answer for their times; before them the walk is stepped back from the earliest, the same steps for the same times.
 */
class TapeServices
{
	private static final String SOH= BackendSession.SOH;
	private static final long KEPT= 60 * 60 * 1000L;

	/** A trade of the walk and the quote around it. */
	private static class Trade
	{
		final long time;
		final BigDecimal price;
		final long size;
		final int flags;
		final String exchange;
		final BigDecimal bid;
		final BigDecimal ask;
		final long bidSize;
		final long askSize;

		Trade(Instrument instrument, long time, BigDecimal price, long interval)
		{
			Random random= new Random(instrument.conid * 7919L + time / interval);
			boolean block= random.nextInt(40) == 0;
			boolean stock= "STK".equals(instrument.secType);
			this.time= time;
			this.price= price;
			if(stock)
				size= block ? 10000 + 100 * random.nextInt(50) : 100 * (1 + random.nextInt(20));
			else if(blocks(instrument))
				size= block ? 100 + random.nextInt(100) : 1 + random.nextInt(20);
			else
				size= 0;
			flags= block && blocks(instrument) ? 1 : 0;
			String[] exchanges= instrument.exchanges.split(",");
			exchange= exchanges[random.nextInt(exchanges.length)];
			bid= price.subtract(instrument.minTick);
			ask= price.add(instrument.minTick);
			long lot= "CASH".equals(instrument.secType) ? 1000000 : stock ? 100 : 1;
			bidSize= lot * (1 + random.nextInt(10));
			askSize= lot * (1 + random.nextInt(10));
		}
	}

	private final BackendServer m_server;
	private final Collection<Instrument> m_instruments;
	private final long m_interval;
	/** The subscriptions: request id (with the session) to session, request id and instrument. */
	private final Map<String, Object[]> m_subscriptions= new ConcurrentHashMap<String, Object[]>();
	/** The trades streamed in the last hour, by instrument, oldest first. */
	private final Map<Instrument, Deque<Trade>> m_trades= new HashMap<Instrument, Deque<Trade>>();
	private Thread m_thread;

	TapeServices(BackendServer server, Collection<Instrument> instruments)
	{
		m_server= server;
		m_instruments= instruments;
		m_interval= Long.parseLong(server.setting("tick.interval", "500"));
	}

	/** Stocks, futures and options report blocks. */
	private static boolean blocks(Instrument instrument)
	{
		return "STK".equals(instrument.secType) || "FUT".equals(instrument.secType) || "OPT".equals(instrument.secType);
	}

	void onSubscribe(BackendSession session, Map<String, String> message) throws IOException
	{
		String id= message.get("6340");
		Instrument instrument= m_server.findByConid(message.get("6008"));
		if(instrument == null || "BOND".equals(instrument.secType))
		{
			session.send("35=TS" + SOH + "6340=" + id + SOH + "6345=E" + SOH + "58="
				+ (instrument == null ? "No market data for contract " + message.get("6008") : "No time and sales for bonds") + SOH);
			return;
		}
		m_subscriptions.put(id + "@" + System.identityHashCode(session), new Object[] { session, id, instrument });
		session.send("35=TS" + SOH + "6340=" + id + SOH + "6345=S" + SOH + "6346=" + (blocks(instrument) ? "1" : "0") + SOH);
		synchronized(this)
		{
			if(m_thread == null)
			{
				m_thread= new Thread(this::tradeLoop, "backend-tape");
				m_thread.setDaemon(true);
				m_thread.start();
			}
		}
	}

	void onCancel(BackendSession session, Map<String, String> message)
	{
		m_subscriptions.remove(message.get("6340") + "@" + System.identityHashCode(session));
	}

	/** At each step, every instrument trades at its walk price; the subscribers of each get the trade. */
	private void tradeLoop()
	{
		while(true)
		{
			try
			{
				Thread.sleep(m_interval);
			}
			catch(InterruptedException e)
			{
				return;
			}
			long now= System.currentTimeMillis();
			for(Instrument instrument : m_instruments)
			{
				Trade trade= new Trade(instrument, now, instrument.price(), m_interval);
				synchronized(m_trades)
				{
					Deque<Trade> trades= m_trades.computeIfAbsent(instrument, i -> new ArrayDeque<Trade>());
					trades.addLast(trade);
					while(trades.getFirst().time < now - KEPT)
						trades.removeFirst();
				}
				for(Map.Entry<String, Object[]> entry : m_subscriptions.entrySet())
				{
					Object[] subscription= entry.getValue();
					if(subscription[2] != instrument)
						continue;
					try
					{
						((BackendSession)subscription[0]).send(tickMessage((String)subscription[1], instrument, trade));
					}
					catch(IOException e)
					{
						m_subscriptions.remove(entry.getKey());
					}
				}
			}
		}
	}

	private static String tickMessage(String id, Instrument instrument, Trade trade)
	{
		StringBuilder text= new StringBuilder("35=TT" + SOH + "6340=" + id + SOH + "6341=" + trade.time + SOH);
		if(!"CASH".equals(instrument.secType))
		{
			text.append("31=").append(trade.price.toPlainString()).append(SOH);
			if(trade.size > 0)
				text.append("32=").append(trade.size).append(SOH);
			text.append("6344=").append(trade.flags).append(SOH).append("207=").append(trade.exchange).append(SOH);
		}
		if(!"IND".equals(instrument.secType))
			text.append("132=").append(trade.bid.toPlainString()).append(SOH).append("133=").append(trade.ask.toPlainString()).append(SOH)
				.append("134=").append(trade.bidSize).append(SOH).append("135=").append(trade.askSize).append(SOH);
		return text.toString();
	}

	/**
	 * The trades between the times, oldest first: those streamed, and before the earliest of them (or now) the walk stepped
	 * back one step of up to two ticks each interval.
	 */
	private List<Trade> trades(Instrument instrument, long from, long to)
	{
		List<Trade> streamed;
		synchronized(m_trades)
		{
			Deque<Trade> trades= m_trades.get(instrument);
			streamed= trades == null ? new ArrayList<Trade>() : new ArrayList<Trade>(trades);
		}
		long anchorTime= streamed.isEmpty() ? System.currentTimeMillis() : streamed.get(0).time;
		BigDecimal price= streamed.isEmpty() ? instrument.price() : streamed.get(0).price;
		List<Trade> result= new ArrayList<Trade>();
		for(long time= anchorTime - m_interval; time >= from; time-= m_interval)
		{
			BigDecimal back= price.subtract(instrument.minTick.multiply(BigDecimal.valueOf(new Random(instrument.conid * 31L + time / m_interval).nextInt(5) - 2)));
			price= back.compareTo(instrument.minTick) < 0 ? instrument.minTick : back;
			if(time < to)
				result.add(new Trade(instrument, time, price, m_interval));
		}
		Collections.reverse(result);
		for(Trade trade : streamed)
		{
			if(trade.time >= from && trade.time < to)
				result.add(trade);
		}
		return result;
	}

	/** A tick query (bar size 0): its answer, all the period's ticks of the kind in one result set. */
	void onTickQuery(BackendSession session, Map<String, String> query, Instrument instrument, String text) throws IOException
	{
		if("BOND".equals(instrument.secType))
		{
			session.send("35=HE" + SOH + "6301=" + query.get("id") + SOH + "58=No time and sales for bonds" + SOH);
			return;
		}
		long end= parseTime(query.get("end")) + 1000;
		long start= end - 1000 - 1000L * Long.parseLong(query.get("duration"));
		String type= query.get("barType");
		StringBuilder document= new StringBuilder("<ResultSet><id>" + query.get("id") + "</id><tz>UTC</tz><approxStep>0</approxStep><data>"
			+ text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</data><minTick>" + instrument.minTick.toPlainString()
			+ "</minTick><eoq>true</eoq>");
		BigDecimal last= null;
		for(Trade trade : trades(instrument, start, end))
		{
			if("LAST".equals(type))
			{
				if(!"CASH".equals(instrument.secType))
					document.append(tick(trade.time, trade.price, trade.size, trade.flags));
				continue;
			}
			if("IND".equals(instrument.secType))
				continue;
			BigDecimal side= "BID".equals(type) ? trade.bid : trade.ask;
			if(last == null || side.compareTo(last) != 0)
				document.append(tick(trade.time, side, "BID".equals(type) ? trade.bidSize : trade.askSize, 0));
			last= side;
		}
		session.send("35=HR" + SOH + "6302=" + document.append("</ResultSet>") + SOH);
	}

	private static String tick(long time, BigDecimal price, long size, int flags)
	{
		return "<Tick><time>" + format(time) + "</time><price>" + price.toPlainString() + "</price><size>" + size + "</size><flags>" + flags
			+ "</flags></Tick>";
	}

	private static String format(long millis)
	{
		SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(millis);
	}

	private static long parseTime(String text)
	{
		SimpleDateFormat format= new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try
		{
			return format.parse(text).getTime();
		}
		catch(java.text.ParseException e)
		{
			return System.currentTimeMillis();
		}
	}
}
