package jclient;

import java.util.concurrent.atomic.AtomicInteger;

import jclient.record.MarketDataUnit;

import jfix.FixMessage;

import rallero.IMktDataRecipient;

import rallero.esignal.EsignalQuote;

/**
 * The tag of a market-data subscription, which carries the updates that answer it to its contract.
 */
public class QuoteRecipient extends MarketDataTag implements IMktDataRecipient
{
	private static final int[] QUOTE_TAGS= { 132, 133, 31, 140, 6020 };
	/** Tags of feed subscriptions count down, so that they never meet the farm's. */
	private static final AtomicInteger s_feedTags= new AtomicInteger();

	private final ValueHandle m_handle;

	public QuoteRecipient(int value, ValueHandle handle)
	{
		super(value);
		m_handle= handle;
	}

	/** A recipient of a feed's quotes, which name their contract. */
	public static QuoteRecipient create()
	{
		return new QuoteRecipient(s_feedTags.decrementAndGet(), null);
	}

	/** A feed's quote is the contract's last price. */
	public void onQuote(ValueHandle instrument, EsignalQuote quote)
	{
		instrument.setQuote(ValueHandle.LAST, quote.getPrice());
	}

	/** Bid (132), ask (133), last (31), close (140) and a last override (6020), where the update carries them, and the prices by unit. */
	public void onQuote(FixMessage message)
	{
		// The prices by unit go first, so that the quote listeners below find them.
		for(MarketDataUnit unit : MarketDataUnit.values())
		{
			String value= message.get(unit.getTag());
			if(value != null)
				m_handle.getMarketData().getPrices().set(unit, Double.parseDouble(value));
		}
		for(int field= 0; field < QUOTE_TAGS.length; field++)
		{
			String value= message.get(QUOTE_TAGS[field]);
			if(value != null)
				m_handle.setQuote(field, Double.parseDouble(value));
		}
	}
}
