/*
 * Builds market-data requests as the back-end receives them and checks how the exchange is
 * rewritten. encode tags a TickRequest, wraps it in a "V" Request for a given version, and makes
 * the FIX separators readable so whole messages can be compared. Each test runs against a fresh
 * ClientContext created from a settings file under target.
 */
package jclient;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import belvalio.Settings;

import jccp.MarketDataType;

import jfix.FixConstants;
import jfix.Request;
import jfix.SecType;

import rallero.TopQuote;

import talnozo.Fraction;
import talnozo.MarketRule;

/** The market-data request as the back-end receives it, and its exchange rewriting. */
public class TickRequestTest
{
	/**
	 * A one-cent tick grid that both stock contracts share.
	 */
	private static final MarketRule CENT= MarketRule.tickRule(new Fraction(1, 100));

	@Before
	public void createContext() throws Exception
	{
		new ClientContext(new Settings(new File("target/no-settings.properties")));
	}

	private static String encode(TickRequest request, char version)
	{
		// A fixed tag of 7 makes the request id appear as 262=7 in the expected strings.
		request.setTag(new MarketDataTag(7));
		// Replacing the FIX field separator with "|" lets a whole message be compared as one
		// readable string.
		return new Request("V", request, version).encode().replace(FixConstants.FIELD_SEPARATOR, "|");
	}

	@Test
	public void encodesTheTopRequestWithTheMinTickOnlyForVersionsOneAndThree()
	{
		// A quarter-point tick, which appears as 9888=0.25 when the version sends the min tick.
		ValueHandle es= new ValueHandle("ES", 495512551, SecType.FUT, "GLOBEX", "GLOBEX", "USD", "GLOBEX", MarketRule.tickRule(new Fraction(1, 4)));
		// Under version '1' the message ends with the tick field 9888=0.25.
		assertEquals("35=V|262=7|6008=495512551|207=GLOBEX|167=FUT|264=1|6039=1|9888=0.25|",
			encode(new TickRequest(es, MarketDataType.TOP, TopQuote.ALL, false, '1'), '1'));
		// Under version '2' the same request omits field 9888.
		assertEquals("35=V|262=7|6008=495512551|207=GLOBEX|167=FUT|264=1|6039=1|",
			encode(new TickRequest(es, MarketDataType.TOP, TopQuote.ALL, false, '2'), '2'));
	}

	@Test
	public void lastQuotesGoToBestWhenSmartRoutedElseToTheListingExchange()
	{
		ValueHandle smart= new ValueHandle("AAPL", 265598, SecType.STK, "SMART", "NASDAQ", "USD", "SMART,NASDAQ", CENT);
		ValueHandle direct= new ValueHandle("IBM", 8314, SecType.STK, "ISLAND", "NYSE", "USD", "ISLAND,NYSE", CENT);
		// A LAST request for a SMART-routed contract goes to BEST.
		assertEquals("BEST", new TickRequest(smart, MarketDataType.TOP, TopQuote.LAST, false, '1').getExchange());
		// A directly routed contract sends its LAST request to the listing exchange, NYSE, rather
		// than ISLAND.
		assertEquals("NYSE", new TickRequest(direct, MarketDataType.TOP, TopQuote.LAST, false, '1').getExchange());
		// A BID_ASK request keeps SMART, so the rewrite applies only to last quotes.
		assertEquals("SMART", new TickRequest(smart, MarketDataType.TOP, TopQuote.BID_ASK, false, '1').getExchange());
		assertEquals("BEST", TickRequest.resolveExchange(smart));
	}
}
