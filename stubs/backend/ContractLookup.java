// Stand-in for the broker back-end: contract searches (35=x) answered from the instruments file, futures and options included.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class ContractLookup implements BackendServer.Handler
{
	private static final String SOH= BackendSession.SOH;

	private final Collection<Instrument> m_instruments;

	ContractLookup(Collection<Instrument> instruments)
	{
		m_instruments= instruments;
	}

	/**
	 * One 35=y per match, with the request's id (320); the last one says 893=Y, and no match gives a
	 * single 35=y without contract. A request with neither symbol (55) nor conid (6008) is refused with 35=j.
	 */
	@Override
	public void handle(BackendSession session, Map<String, String> message) throws IOException
	{
		String id= message.get("320");
		if(message.get("55") == null && message.get("6008") == null)
		{
			session.send("35=j" + SOH + "320=" + id + SOH + "58=Neither symbol nor contract id" + SOH);
			return;
		}
		List<Instrument> found= new ArrayList<Instrument>();
		for(Instrument instrument : m_instruments)
		{
			if(matches(instrument, message))
				found.add(instrument);
		}
		if(found.isEmpty())
			session.send("35=y" + SOH + "320=" + id + SOH + "893=Y" + SOH);
		for(int i= 0; i < found.size(); i++)
			session.send("35=y" + SOH + "320=" + id + SOH + details(found.get(i)) + "893=" + (i == found.size() - 1 ? "Y" : "N") + SOH);
	}

	/**
	 * By conid; or by symbol (exact with 6012=Y, else as a prefix; the symbol is the row's first word), security
	 * type, currency, exchange (SMART: any), expiry (a month matches its days), strike, right and underlying conid (6010).
	 */
	private boolean matches(Instrument instrument, Map<String, String> message)
	{
		if(message.get("6008") != null)
			return message.get("6008").equals(String.valueOf(instrument.conid));
		String symbol= root(instrument);
		String wanted= message.get("55");
		if("Y".equals(message.get("6012")) ? !symbol.equals(wanted) : !symbol.startsWith(wanted))
			return false;
		String exchange= message.get("207");
		return matches(message.get("167"), instrument.secType) && matches(message.get("15"), instrument.currency)
			&& (exchange == null || "SMART".equals(exchange) || instrument.exchange.equals(exchange) || instrument.exchanges.contains(exchange))
			&& (message.get("200") == null || (instrument.expiry != null && instrument.expiry.startsWith(message.get("200"))))
			&& (message.get("202") == null || (instrument.strike != null && new BigDecimal(instrument.strike).compareTo(new BigDecimal(message.get("202"))) == 0))
			&& matches(message.get("201"), instrument.right)
			&& (message.get("6010") == null || (underlying(instrument) != null && message.get("6010").equals(String.valueOf(underlying(instrument).conid))));
	}

	private static boolean matches(String wanted, String value)
	{
		return wanted == null || wanted.equals(value);
	}

	private static String root(Instrument instrument)
	{
		return instrument.symbol.split(" ")[0];
	}

	/** The row of the instrument's underlying; null when it has none. */
	private Instrument underlying(Instrument instrument)
	{
		for(Instrument candidate : m_instruments)
		{
			if(candidate.symbol.equals(instrument.underlying))
				return candidate;
		}
		return null;
	}

	private String details(Instrument instrument)
	{
		StringBuilder text= new StringBuilder("55=" + root(instrument) + SOH + "6008=" + instrument.conid + SOH + "167=" + instrument.secType + SOH
			+ "207=" + instrument.exchange + SOH + "6004=" + instrument.listingExchange + SOH + "15=" + instrument.currency + SOH
			+ "969=" + instrument.minTick.toPlainString() + SOH + "100=" + instrument.exchanges + SOH);
		if(instrument.expiry != null)
			text.append("200=").append(instrument.expiry).append(SOH);
		if(instrument.strike != null)
			text.append("202=").append(instrument.strike).append(SOH);
		if(instrument.right != null)
			text.append("201=").append(instrument.right).append(SOH);
		if(underlying(instrument) != null)
			text.append("6010=").append(underlying(instrument).conid).append(SOH);
		return text.toString() + pricingFields(instrument, underlying(instrument));
	}

	/** The multiplier (231) and, for an option, its delta (7692) at its underlying's price. */
	static String pricingFields(Instrument instrument, Instrument underlying)
	{
		String text= "231=" + AccountHandler.multiplier(instrument) + SOH;
		if(!"OPT".equals(instrument.secType) || underlying == null)
			return text;
		return text + "7692=" + String.format(java.util.Locale.US, "%.4f", delta(instrument, underlying.price().doubleValue())) + SOH;
	}

	/**
	 * The option's delta at the underlying's price: Black-Scholes N(d1) at a volatility of 30% and no interest, to the
	 * middle of the expiry month; N(d1) - 1 for a put.
	 */
	private static double delta(Instrument option, double spot)
	{
		java.time.LocalDate expiry= java.time.LocalDate.parse(option.expiry + "15", java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		double years= Math.max(1, java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), expiry)) / 365.0;
		double sigma= 0.3;
		double d1= (Math.log(spot / Double.parseDouble(option.strike)) + sigma * sigma * years / 2) / (sigma * Math.sqrt(years));
		double n= 0.5 * (1 + erf(d1 / Math.sqrt(2)));
		return "P".equals(option.right) ? n - 1 : n;
	}

	/** The error function, to 1.5e-7 (Abramowitz and Stegun 7.1.26). */
	private static double erf(double x)
	{
		double t= 1 / (1 + 0.3275911 * Math.abs(x));
		double y= 1 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027 + t * 1.061405429)))) * Math.exp(-x * x);
		return x < 0 ? -y : y;
	}
}
