// Stand-in for the broker back-end: one instrument of its data file, with its random-walk price.
package backend;

import java.math.BigDecimal;
import java.util.Random;

class Instrument
{
	final String symbol;
	final int conid;
	final String secType;
	final String exchange;
	final String listingExchange;
	final String currency;
	final BigDecimal minTick;
	final String exchanges;
	final BigDecimal close;
	/** A bond's amount outstanding; null for other instruments. */
	final BigDecimal amountOutstanding;
	/** Futures and options: the expiry (yyyyMM), strike and right (P or C); null where none. */
	final String expiry;
	final String strike;
	final String right;
	/** "zone liquidHours [tradingHours]" with hours as HHmm-HHmm on weekdays, e.g. "America/New_York 0930-1600 0400-2000"; empty: none. */
	final String hours;
	/** The symbol of the underlying; empty when the instrument has none. */
	final String underlying;
	/** The back-end has news for it: "news" in the field after the right. */
	final boolean news;
	private BigDecimal m_price;

	/** A line of the data file: symbol,conid,secType,exchange,listingExchange,currency,minTick,exchanges,price,close[,amountOutstanding[,hours[,underlying[,expiry,strike,right]]]] */
	Instrument(String line)
	{
		String[] f= line.split(",");
		symbol= f[0];
		conid= Integer.parseInt(f[1]);
		secType= f[2];
		exchange= f[3];
		listingExchange= f[4];
		currency= f[5];
		minTick= new BigDecimal(f[6]);
		exchanges= f[7].replace(';', ',');
		m_price= new BigDecimal(f[8]);
		close= new BigDecimal(f[9]);
		amountOutstanding= f.length > 10 && !f[10].isEmpty() ? new BigDecimal(f[10]) : null;
		hours= f.length > 11 ? f[11].trim() : "";
		underlying= f.length > 12 ? f[12].trim() : "";
		expiry= field(f, 13);
		strike= field(f, 14);
		right= field(f, 15);
		news= "news".equals(field(f, 16));
	}

	private static String field(String[] f, int index)
	{
		return f.length > index && !f[index].isEmpty() ? f[index] : null;
	}

	/** Moves the price up to two ticks either way, never below one tick. */
	synchronized BigDecimal step(Random random)
	{
		BigDecimal next= m_price.add(minTick.multiply(BigDecimal.valueOf(random.nextInt(5) - 2)));
		m_price= next.compareTo(minTick) < 0 ? minTick : next;
		return m_price;
	}

	synchronized BigDecimal price()
	{
		return m_price;
	}
}
