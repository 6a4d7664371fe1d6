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
	private BigDecimal m_price;

	/** A line of the data file: symbol,conid,secType,exchange,listingExchange,currency,minTick,exchanges,price,close */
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
