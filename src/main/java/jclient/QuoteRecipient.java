package jclient;

import jfix.FixMessage;

/**
 * The tag of a market-data subscription, which carries the updates that answer it to its contract.
 */
public class QuoteRecipient extends MarketDataTag
{
	private static final int[] QUOTE_TAGS= { 132, 133, 31, 140 };

	private final ValueHandle m_handle;

	public QuoteRecipient(int value, ValueHandle handle)
	{
		super(value);
		m_handle= handle;
	}

	/** Bid (132), ask (133), last (31) and close (140), where the update carries them. */
	public void onQuote(FixMessage message)
	{
		for(int field= 0; field < QUOTE_TAGS.length; field++)
		{
			String value= message.get(QUOTE_TAGS[field]);
			if(value != null)
				m_handle.setQuote(field, Double.parseDouble(value));
		}
	}
}
