// Stand-in for the broker back-end: the market scanner, computed from the data file's instruments and their walk prices.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the scanner's parameters (35=SP with 35=SR), keeps its scans (35=SS, cancelled by 35=SC)
 * and sends their rows (35=SU) at once and on every tick, and answers histograms (35=SH with 35=SG).
 */
class ScannerHandler
{
	private static final String SOH= BackendSession.SOH;
	private static final String[] CODES= { "LAST", "CHANGE", "CHANGE_PERC", "CLOSE", "SPREAD", "RATIO" };
	private static final int[] IDS= { 31, 83, 84, 140, 86, 88 };
	private static final String ALL_FIELDS= "99,956,31,83,84,140,86,88";

	/** A scan of a session. */
	private static class Scan
	{
		final BackendSession session;
		final String id;
		final Map<String, String> request;

		Scan(BackendSession session, Map<String, String> request)
		{
			this.session= session;
			this.id= request.get("6510");
			this.request= request;
		}
	}

	private final Collection<Instrument> m_instruments;
	private final Set<String> m_restricted= new LinkedHashSet<String>();
	private final Set<String> m_marked= new LinkedHashSet<String>();
	private final int m_maxRows;
	private final long m_interval;
	private final Map<String, Scan> m_scans= new LinkedHashMap<String, Scan>();
	private Thread m_updater;

	ScannerHandler(BackendServer server, Collection<Instrument> instruments)
	{
		m_instruments= instruments;
		for(String code : server.setting("scanner.restricted", "").split(","))
			if(!code.isEmpty())
				m_restricted.add(code);
		for(String code : server.setting("scanner.marked", "").split(","))
			if(!code.isEmpty())
				m_marked.add(code);
		m_maxRows= Integer.parseInt(server.setting("scanner.rows", "20"));
		m_interval= Long.parseLong(server.setting("tick.interval", "500"));
	}

	private static String instrumentOf(Instrument instrument)
	{
		return instrument.secType + "." + instrument.currency;
	}

	private static String productName(String secType)
	{
		switch(secType)
		{
		case "STK": return "Stocks";
		case "FUT": return "Futures";
		case "OPT": return "Options";
		case "CASH": return "Forex";
		case "BOND": return "Bonds";
		case "IND": return "Indices";
		default: return secType;
		}
	}

	/** Products, instruments (security type and currency), locations (listing exchanges) and exchanges, from the data file. */
	void onParams(BackendSession session, Map<String, String> message) throws IOException
	{
		Map<String, String> products= new LinkedHashMap<String, String>();
		Map<String, String> instruments= new LinkedHashMap<String, String>();
		Map<String, Set<String>> locations= new LinkedHashMap<String, Set<String>>();
		Map<String, Set<String>> exchanges= new LinkedHashMap<String, Set<String>>();
		for(Instrument instrument : m_instruments)
		{
			String code= instrumentOf(instrument);
			products.putIfAbsent(instrument.secType, instrument.secType + ":" + productName(instrument.secType) + ":" + code);
			instruments.putIfAbsent(code, code + ":" + instrument.currency + " " + productName(instrument.secType) + ":" + instrument.secType);
			locations.computeIfAbsent(code, k -> new LinkedHashSet<String>()).add(instrument.listingExchange);
			for(String exchange : instrument.exchanges.split(","))
				exchanges.computeIfAbsent(code, k -> new LinkedHashSet<String>()).add(exchange);
		}
		StringBuilder locationText= new StringBuilder();
		StringBuilder exchangeText= new StringBuilder();
		StringBuilder fieldText= new StringBuilder();
		for(Map.Entry<String, Set<String>> entry : locations.entrySet())
			for(String location : entry.getValue())
				locationText.append(location).append(':').append(location).append(" exchange:").append(entry.getKey()).append(":1:")
					.append(m_marked.contains(location) ? 1 : 0).append(':').append(m_restricted.contains(location) ? 1 : 0).append(';');
		for(Map.Entry<String, Set<String>> entry : exchanges.entrySet())
			exchangeText.append(entry.getKey()).append(':').append(String.join(",", entry.getValue())).append(';');
		for(String product : products.keySet())
			fieldText.append(product).append(':').append(ALL_FIELDS).append(';');
		session.send("35=SR" + SOH + "6500=" + String.join(";", products.values()) + SOH + "6501=" + String.join(";", instruments.values()) + SOH
			+ "6502=" + locationText + SOH + "6503=" + fieldText + SOH + "6504=" + exchangeText + SOH);
	}

	void onSubscribe(BackendSession session, Map<String, String> message) throws IOException
	{
		Scan scan= new Scan(session, message);
		synchronized(m_scans)
		{
			m_scans.put(key(session, scan.id), scan);
			if(m_updater == null)
			{
				m_updater= new Thread(this::updateLoop, "backend-scanner");
				m_updater.setDaemon(true);
				m_updater.start();
			}
		}
		send(scan);
	}

	void onCancel(BackendSession session, Map<String, String> message)
	{
		synchronized(m_scans)
		{
			m_scans.remove(key(session, message.get("6510")));
		}
	}

	private static String key(BackendSession session, String id)
	{
		return System.identityHashCode(session) + "/" + id;
	}

	private void updateLoop()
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
			List<Scan> scans;
			synchronized(m_scans)
			{
				scans= new ArrayList<Scan>(m_scans.values());
			}
			for(Scan scan : scans)
			{
				try
				{
					send(scan);
				}
				catch(IOException e)
				{
					synchronized(m_scans)
					{
						m_scans.remove(key(scan.session, scan.id));
					}
				}
			}
		}
	}

	/** The value of the field for the instrument now: null for a field it has none of. */
	static Double value(Instrument instrument, String code)
	{
		double price= instrument.price().doubleValue();
		double close= instrument.close.doubleValue();
		switch(code)
		{
		case "LAST": return price;
		case "CLOSE": return close;
		case "CHANGE": return price - close;
		case "CHANGE_PERC": return close == 0 ? null : (price - close) / close;
		case "SPREAD": return instrument.minTick.doubleValue() * 2;
		case "RATIO": return close == 0 ? null : price / close;
		default: return null;
		}
	}

	private static List<String> list(String text)
	{
		List<String> result= new ArrayList<String>();
		if(text != null)
			for(String item : text.split(","))
				if(!item.isEmpty())
					result.add(item);
		return result;
	}

	/** Whether the instrument is among those the request names: product, instruments and, unless ignored, locations and exchanges. */
	private static boolean matches(Instrument instrument, Map<String, String> request, boolean withLocations)
	{
		if(!instrument.secType.equals(request.get("6511")))
			return false;
		List<String> instruments= list(request.get("6512"));
		if(!instruments.isEmpty() && !instruments.contains(instrumentOf(instrument)))
			return false;
		if(!withLocations)
			return true;
		List<String> locations= list(request.get("6513"));
		if(!locations.isEmpty() && !locations.contains("ALL") && !locations.contains(instrument.listingExchange))
			return false;
		List<String> exchanges= list(request.get("6525"));
		if(exchanges.isEmpty())
			return true;
		for(String exchange : instrument.exchanges.split(","))
			if(exchanges.contains(exchange))
				return true;
		return false;
	}

	/** Each filter is code:low:high, an empty bound open. */
	private static boolean passes(Instrument instrument, String filters)
	{
		if(filters == null || filters.isEmpty())
			return true;
		for(String filter : filters.split(";"))
		{
			String[] f= filter.split(":", -1);
			Double value= value(instrument, f[0]);
			if(value == null)
				return false;
			if(!f[1].isEmpty() && value < Double.parseDouble(f[1]))
				return false;
			if(!f[2].isEmpty() && value > Double.parseDouble(f[2]))
				return false;
		}
		return true;
	}

	/** The rows of the scan, sorted as asked, at most the setting's number. */
	List<Instrument> rows(Map<String, String> request)
	{
		List<Instrument> rows= new ArrayList<Instrument>();
		for(Instrument instrument : m_instruments)
			if(matches(instrument, request, true) && passes(instrument, request.get("6516")))
				rows.add(instrument);
		String sort= request.get("6515");
		if(sort != null && !sort.isEmpty())
		{
			final String code= sort.split(":")[0];
			Comparator<Instrument> order= Comparator.comparing((Instrument i) -> value(i, code), Comparator.nullsLast(Comparator.<Double>naturalOrder()));
			rows.sort(sort.endsWith("DESC") ? order.reversed() : order);
		}
		return rows.size() > m_maxRows ? rows.subList(0, m_maxRows) : rows;
	}

	private void send(Scan scan) throws IOException
	{
		List<String> codes= new ArrayList<String>();
		for(String id : list(scan.request.get("6514")))
			for(int i= 0; i < IDS.length; i++)
				if(IDS[i] == Integer.parseInt(id))
					codes.add(CODES[i]);
		List<Instrument> rows= rows(scan.request);
		StringBuilder rowText= new StringBuilder();
		Map<String, double[]> ranges= new LinkedHashMap<String, double[]>();
		for(Instrument instrument : rows)
		{
			rowText.append(rowText.length() == 0 ? "" : ";").append(instrument.conid).append(',').append(instrument.symbol).append(',')
				.append(instrument.secType).append(',').append(instrument.listingExchange).append(',').append(instrument.currency).append(',')
				.append(instrument.minTick.toPlainString());
			for(String code : codes)
			{
				Double value= value(instrument, code);
				rowText.append(',').append(value == null ? "" : BigDecimal.valueOf(value).toPlainString());
				if(value != null)
				{
					double[] range= ranges.computeIfAbsent(code, k -> new double[] { Double.MAX_VALUE, -Double.MAX_VALUE });
					range[0]= Math.min(range[0], value);
					range[1]= Math.max(range[1], value);
				}
			}
		}
		StringBuilder metrics= new StringBuilder();
		for(Map.Entry<String, double[]> entry : ranges.entrySet())
		{
			double scale= "CHANGE_PERC".equals(entry.getKey()) ? 100 : 1;
			metrics.append(metrics.length() == 0 ? "" : ";").append(entry.getKey()).append(':').append(entry.getValue()[0] * scale).append(':')
				.append(entry.getValue()[1] * scale);
		}
		scan.session.send("35=SU" + SOH + "6510=" + scan.id + SOH + "6522=" + String.join(",", codes) + SOH + "6520=" + rowText + SOH
			+ "6521=" + metrics + SOH);
	}

	/**
	 * The field's values over the request's product and instruments in equal bins; the part of
	 * each bin in the request's locations is the partial count. The selection is the filter's range,
	 * its open ends at the limits.
	 */
	void onHistogram(BackendSession session, Map<String, String> message) throws IOException
	{
		String code= message.get("6517");
		int bins= Integer.parseInt(message.get("6518"));
		List<double[]> values= new ArrayList<double[]>();
		double min= Double.MAX_VALUE;
		double max= -Double.MAX_VALUE;
		for(Instrument instrument : m_instruments)
		{
			Double value= matches(instrument, message, false) ? value(instrument, code) : null;
			if(value == null)
				continue;
			values.add(new double[] { value, matches(instrument, message, true) ? 1 : 0 });
			min= Math.min(min, value);
			max= Math.max(max, value);
		}
		if(values.isEmpty())
		{
			min= 0;
			max= 0;
		}
		double pad= max == min ? Math.max(Math.abs(max) * 0.01, 0.01) : 0;
		double lower= min - pad;
		double upper= max + pad;
		double width= (upper - lower) / bins;
		int[] partial= new int[bins];
		int[] total= new int[bins];
		for(double[] value : values)
		{
			int bin= Math.min(bins - 1, (int) ((value[0] - lower) / width));
			total[bin]++;
			partial[bin]+= (int) value[1];
		}
		StringBuilder binText= new StringBuilder();
		for(int i= 0; i < bins; i++)
			binText.append(i == 0 ? "" : ";").append(partial[i]).append(':').append(total[i]).append(':').append(i == bins - 1 ? "" : String.valueOf(lower + width * (i + 1)));
		String[] range= (message.getOrDefault("6519", code + "::") + "::").split(":", -1);
		String selection= (range[1].isEmpty() ? String.valueOf(lower) : range[1]) + ":" + (range[2].isEmpty() ? String.valueOf(upper) : range[2]);
		session.send("35=SG" + SOH + "6510=" + message.get("6510") + SOH + "6530=" + lower + SOH + "6531=" + upper + SOH + "6532=" + min + SOH
			+ "6533=" + max + SOH + "6534=" + binText + SOH + "6535=" + selection + SOH);
	}
}
