// Stand-in for the broker back-end: the chart services - history queries, five-second bars, liquid hours and underlying lookups.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the chart requests of a session:
 * - 35=HQ, a history query (its text in 6300: "key=value;..." with id, conid, end, duration, barSize, outsideRth):
 *   35=HR messages (6302) with the result-set document, bars of the kind asked for (barType) computed from the
 *   instrument and the bar time for the period and bar size, each bar sent as four ticks (open, high, low, close) inside
 *   the sessions of its hours;
 *   the last one is marked eoq; a future's history comes as derived (adjusted) data. 35=HX (6301) cancels a query.
 * - 35=BQ (ticker 6310, conid 6008): every five seconds a 35=BR with the bar's start (6311) and its bit-packed
 *   body in hex (6312); 35=BX (6310) ends the ticker.
 * - 35=LQ (6008): 35=LR with the liquid and trading hours (6320) for the weeks around today.
 * - 35=UQ (6330 = conid): 35=UR with the details of the instrument's underlying, or its own without one.
 */
class ChartServices
{
	private static final String SOH= BackendSession.SOH;
	private static final long FIVE_SECONDS= 5000;
	private static final int EVENTS_PER_ANSWER= 2000;

	private final BackendServer m_server;
	private final Set<String> m_cancelled= ConcurrentHashMap.newKeySet();
	/** The five-second tickers: ticker id (with the session) to instrument. */
	private final Map<String, Object[]> m_tickers= new ConcurrentHashMap<String, Object[]>();
	private Thread m_barThread;

	ChartServices(BackendServer server)
	{
		m_server= server;
	}

	void onHistoryQuery(BackendSession session, Map<String, String> message) throws IOException
	{
		String text= message.get("6300");
		Map<String, String> query= new LinkedHashMap<String, String>();
		for(String pair : text.split(";"))
		{
			int eq= pair.indexOf('=');
			if(eq > 0)
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		String id= query.get("id");
		Instrument instrument= m_server.findByConid(query.get("conid"));
		if(instrument == null)
		{
			session.send("35=HE" + SOH + "6301=" + id + SOH + "58=No market data for contract " + query.get("conid") + SOH);
			return;
		}
		// bar size 0: a query of ticks, which the time and sales answer
		if("0".equals(query.get("barSize")))
		{
			m_server.getTape().onTickQuery(session, query, instrument, text);
			return;
		}
		long end= parseTime(query.get("end"));
		long barMillis= 1000L * Long.parseLong(query.get("barSize"));
		long start= end - 1000L * Long.parseLong(query.get("duration"));
		List<long[]> sessions= sessions(instrument, start, end, Boolean.parseBoolean(query.get("outsideRth")));
		List<String> events= new ArrayList<String>();
		long lastEnd= 0;
		for(long[] s : sessions)
		{
			if(lastEnd != 0)
				events.add("<Gap><time>" + format(lastEnd) + "</time><endTime>" + format(s[0]) + "</endTime></Gap>");
			events.add("<Open><time>" + format(s[0]) + "</time><refDate>" + format(s[0]).substring(0, 8) + "</refDate></Open>");
			for(long barStart= s[0] - s[0] % barMillis; barStart < s[1]; barStart+= barMillis)
				events.addAll(barTicks(instrument, barStart, barMillis, query.get("barType")));
			events.add("<Close><time>" + format(s[1]) + "</time></Close>");
			lastEnd= s[1];
		}
		String header= "<id>" + id + "</id><tz>" + zone(instrument) + "</tz><approxStep>" + query.get("barSize")
			+ "</approxStep><data>" + escape(text) + "</data><minTick>" + instrument.minTick.toPlainString() + "</minTick>";
		// a future's history is its continuous contract, adjusted at the rolls within the period
		if("FUT".equals(instrument.secType))
			header+= "<derivedStart>" + format(start).substring(0, 8) + "</derivedStart><derivedEnd>" + format(end).substring(0, 8) + "</derivedEnd>";
		for(int from= 0; from == 0 || from < events.size(); from+= EVENTS_PER_ANSWER)
		{
			if(m_cancelled.remove(id))
				return;
			boolean last= from + EVENTS_PER_ANSWER >= events.size();
			StringBuilder document= new StringBuilder("<ResultSet>").append(header).append("<eoq>").append(last).append("</eoq>");
			for(String event : events.subList(from, Math.min(events.size(), from + EVENTS_PER_ANSWER)))
				document.append(event);
			session.send("35=HR" + SOH + "6302=" + document.append("</ResultSet>") + SOH);
		}
	}

	void onCancelQuery(BackendSession session, Map<String, String> message)
	{
		m_cancelled.add(message.get("6301"));
	}

	/**
	 * The walk's price at a time, the same for the same instrument and time: the data file's close moved by three waves of
	 * a day, an hour and a half and twenty minutes, their phases the instrument's, and a step of its own.
	 */
	private static double priceAt(Instrument instrument, long time)
	{
		double tick= instrument.minTick.doubleValue();
		long[] periods= { 86400000, 5400000, 1200000 };
		double wave= 0;
		for(int i= 0; i < periods.length; i++)
			wave+= Math.sin(time * 2 * Math.PI / periods[i] + instrument.conid * (i + 1)) / (i + 1);
		double price= instrument.close.doubleValue() * (1 + 0.004 * wave + 0.0005 * new Random(instrument.conid * 31L + time).nextGaussian());
		return Math.max(tick, Math.round(price / tick) * tick);
	}

	/** The volume of a bar: the same for the same instrument, bar time and size, in proportion to the bar's length. */
	private static long volume(Instrument instrument, long barStart, long barMillis)
	{
		return hasVolume(instrument) ? barMillis / FIVE_SECONDS * (10 + new Random(instrument.conid ^ barStart / barMillis * 0x9E3779B97F4A7C15L).nextInt(90)) : 0;
	}

	/**
	 * A bar of the walk as four ticks at its start and its quarters: open, high, low and close, of the kind asked for: the
	 * trades with their volume; the midpoints; the bids or asks a tick below or above; bid low and ask high.
	 */
	private static List<String> barTicks(Instrument instrument, long barStart, long barMillis, String type)
	{
		double tick= instrument.minTick.doubleValue();
		Random random= new Random(instrument.conid * 17L + barStart / barMillis);
		double shift= "BID".equals(type) ? -tick : "ASK".equals(type) ? tick : 0;
		double spread= "BID_ASK".equals(type) ? tick : 0;
		double open= priceAt(instrument, barStart) + shift;
		double close= priceAt(instrument, barStart + barMillis) + shift;
		double[] bar= { open, Math.max(open, close) + tick * random.nextInt(3) + spread, Math.max(tick, Math.min(open, close) - tick * random.nextInt(3) - spread), close };
		long size= "TRADES".equals(type) ? volume(instrument, barStart, barMillis) : 0;
		List<String> ticks= new ArrayList<String>();
		for(int i= 0; i < 4; i++)
		{
			BigDecimal price= BigDecimal.valueOf(Math.round(bar[i] / tick)).multiply(instrument.minTick);
			ticks.add("<Tick><time>" + format(barStart + i * barMillis / 4) + "</time><price>" + price.toPlainString() + "</price><size>"
				+ (i == 0 ? size : 0) + "</size><flags>0</flags></Tick>");
		}
		return ticks;
	}

	/** The sessions (start, end) between the times: the trading hours with outsideRth, else the liquid hours. */
	private static List<long[]> sessions(Instrument instrument, long from, long to, boolean outsideRth)
	{
		List<long[]> result= new ArrayList<long[]>();
		String[] hours= instrument.hours.split(" ");
		if(hours.length < 2)
			return result;
		ZoneId zone= ZoneId.of(hours[0]);
		String range= outsideRth && hours.length > 2 ? hours[2] : hours[1];
		LocalDate day= ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(from), zone).toLocalDate().minusDays(1);
		LocalDate last= ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(to), zone).toLocalDate().plusDays(1);
		for(; !day.isAfter(last); day= day.plusDays(1))
		{
			if(day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY)
				continue;
			long start= at(day, range.substring(0, 4), zone);
			long end= at(day, range.substring(5, 9), zone);
			if(end <= start)
				start-= 86400000L;
			start= Math.max(start, from);
			end= Math.min(end, to);
			if(start < end)
				result.add(new long[] { start, end });
		}
		return result;
	}

	private static long at(LocalDate day, String hhmm, ZoneId zone)
	{
		return day.atTime(Integer.parseInt(hhmm.substring(0, 2)), Integer.parseInt(hhmm.substring(2, 4))).atZone(zone).toInstant().toEpochMilli();
	}

	void onLiquidHoursRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		Instrument instrument= m_server.findByConid(message.get("6008"));
		String[] hours= instrument == null ? new String[0] : instrument.hours.split(" ");
		if(hours.length < 2)
		{
			session.send("35=LR" + SOH + "6008=" + message.get("6008") + SOH);
			return;
		}
		String text= days(hours[0], hours[1]) + "|" + days(hours[0], hours.length > 2 ? hours[2] : hours[1]);
		session.send("35=LR" + SOH + "6008=" + message.get("6008") + SOH + "6320=" + text + SOH);
	}

	/** "zone;yyyyMMdd:HHmm-HHmm;..." for the days from a week before today to a week after, weekends closed. */
	private static String days(String zone, String range)
	{
		StringBuilder text= new StringBuilder(zone);
		LocalDate today= LocalDate.now(ZoneId.of(zone));
		for(LocalDate day= today.minusDays(7); !day.isAfter(today.plusDays(7)); day= day.plusDays(1))
		{
			boolean weekend= day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
			text.append(';').append(day.toString().replace("-", "")).append(':').append(weekend ? "CLOSED" : range);
		}
		return text.toString();
	}

	void onUnderlyingRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		Instrument instrument= m_server.findByConid(message.get("6330"));
		Instrument underlying= instrument == null ? null : instrument.underlying.isEmpty() ? instrument : m_server.findInstrument(instrument.underlying);
		if(underlying == null)
		{
			session.send("35=UR" + SOH + "6330=" + message.get("6330") + SOH + "58=No underlying for " + message.get("6330") + SOH);
			return;
		}
		session.send("35=UR" + SOH + "6330=" + message.get("6330") + SOH + "55=" + underlying.symbol + SOH + "6008=" + underlying.conid + SOH
			+ "167=" + underlying.secType + SOH + "207=" + underlying.exchange + SOH + "6004=" + underlying.listingExchange + SOH
			+ "15=" + underlying.currency + SOH + "969=" + underlying.minTick.toPlainString() + SOH + "100=" + underlying.exchanges + SOH);
	}

	void onBarRequest(BackendSession session, Map<String, String> message)
	{
		Instrument instrument= m_server.findByConid(message.get("6008"));
		if(instrument == null)
			return;
		m_tickers.put(message.get("6310") + "@" + System.identityHashCode(session), new Object[] { session, message.get("6310"), instrument });
		synchronized(this)
		{
			if(m_barThread == null)
			{
				m_barThread= new Thread(this::barLoop, "backend-5sec-bars");
				m_barThread.setDaemon(true);
				m_barThread.start();
			}
		}
	}

	void onBarCancel(BackendSession session, Map<String, String> message)
	{
		m_tickers.remove(message.get("6310") + "@" + System.identityHashCode(session));
	}

	/** At each five-second boundary, the bar just ended of every ticker, from the prices seen in it each half second. */
	private void barLoop()
	{
		Map<Instrument, double[]> bars= new LinkedHashMap<Instrument, double[]>();
		long barStart= System.currentTimeMillis() / FIVE_SECONDS * FIVE_SECONDS;
		while(true)
		{
			try
			{
				Thread.sleep(500);
			}
			catch(InterruptedException e)
			{
				return;
			}
			for(Object[] ticker : m_tickers.values())
			{
				Instrument instrument= (Instrument)ticker[2];
				double price= instrument.price().doubleValue();
				double[] bar= bars.get(instrument);
				if(bar == null)
					bars.put(instrument, new double[] { price, price, price, price });
				else
				{
					bar[1]= Math.max(bar[1], price);
					bar[2]= Math.min(bar[2], price);
					bar[3]= price;
				}
			}
			long now= System.currentTimeMillis();
			if(now < barStart + FIVE_SECONDS)
				continue;
			for(Map.Entry<String, Object[]> entry : m_tickers.entrySet())
			{
				Object[] ticker= entry.getValue();
				double[] bar= bars.get(ticker[2]);
				if(bar == null)
					continue;
				try
				{
					((BackendSession)ticker[0]).send("35=BR" + SOH + "6310=" + ticker[1] + SOH + "6311=" + barStart + SOH + "6312="
						+ encodeBar((Instrument)ticker[2], barStart, bar) + SOH);
				}
				catch(IOException e)
				{
					m_tickers.remove(entry.getKey());
				}
			}
			bars.clear();
			barStart= now / FIVE_SECONDS * FIVE_SECONDS;
		}
	}

	/**
	 * The bit-packed body of a five-second bar: 4 unused bits; a flag and the trade count (8 bits when set, else 32);
	 * the open in ticks (31 bits); with more than one trade a flag and the high, close and low as tick offsets from the
	 * open (5 bits when set, else 32), then a flag and the total's ticks above open times volume (18 bits, else 32);
	 * last a flag and the volume (16 bits, else 32). In hex.
	 */
	static String encodeBar(Instrument instrument, long barStart, double[] bar)
	{
		double tick= instrument.minTick.doubleValue();
		long open= Math.round(bar[0] / tick);
		int high= (int)(Math.round(bar[1] / tick) - open);
		int low= (int)(Math.round(bar[2] / tick) - open);
		int close= (int)(Math.round(bar[3] / tick) - open);
		int volume= (int)volume(instrument, barStart, FIVE_SECONDS);
		int trades= hasVolume(instrument) ? 2 + volume / 100 : 2;
		int totalTicks= (int)Math.round(volume * ((bar[1] + bar[2] + bar[3]) / 3 - bar[0]) / tick);
		BitWriter out= new BitWriter();
		out.write(0, 4);
		out.write(1, 1);
		out.write(trades, 8);
		out.write((int)open, 31);
		boolean small= high >= 0 && high < 32 && close >= 0 && close < 32 && low >= 0 && low < 32;
		out.write(small ? 1 : 0, 1);
		out.write(high, small ? 5 : 32);
		out.write(close, small ? 5 : 32);
		out.write(low, small ? 5 : 32);
		boolean smallTotal= totalTicks >= 0 && totalTicks < (1 << 18);
		out.write(smallTotal ? 1 : 0, 1);
		out.write(totalTicks, smallTotal ? 18 : 32);
		out.write(volume < (1 << 16) ? 1 : 0, 1);
		out.write(volume, volume < (1 << 16) ? 16 : 32);
		return out.toHex();
	}

	private static boolean hasVolume(Instrument instrument)
	{
		return !"IND".equals(instrument.secType) && !"CASH".equals(instrument.secType);
	}

	private static String zone(Instrument instrument)
	{
		String[] hours= instrument.hours.split(" ");
		return hours[0].isEmpty() ? "UTC" : hours[0];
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

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Writes fields of bits, most significant first. */
	static class BitWriter
	{
		private final StringBuilder m_bits= new StringBuilder();

		void write(int value, int count)
		{
			for(int i= count - 1; i >= 0; i--)
				m_bits.append((value >>> i & 1) == 1 ? '1' : '0');
		}

		String toHex()
		{
			while(m_bits.length() % 8 != 0)
				m_bits.append('0');
			StringBuilder hex= new StringBuilder();
			for(int i= 0; i < m_bits.length(); i+= 8)
				hex.append(String.format("%02x", Integer.parseInt(m_bits.substring(i, i + 8), 2)));
			return hex.toString();
		}
	}
}
