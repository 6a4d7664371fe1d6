package jclient;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jccp.MarketDataType;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;
import jfix.SecType;

import jutils.Logger;

import rallero.TopQuote;

import talnozo.Fraction;
import talnozo.MarketRule;

/**
 * Looks contracts up at the back-end (35=c, answered by 35=d) and keeps their top-of-book subscriptions (35=V, answered by 35=W).
 */
public class MarketDataManager
{
	private final ClientContext m_context;
	private final Map<String, Consumer<ValueHandle>> m_lookups= new HashMap<String, Consumer<ValueHandle>>();
	private final Map<String, QuoteRecipient> m_recipients= new HashMap<String, QuoteRecipient>();
	private int m_nextTag= 1;

	public MarketDataManager(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("d", this::onContractDetails);
		dispatcher.register("W", this::onMarketData);
	}

	public synchronized void requestContract(final String symbol, Consumer<ValueHandle> callback)
	{
		m_lookups.put(symbol, callback);
		m_context.sendRequest(new Request("c", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.appendValue(buf, 55, symbol);
			}
		}, '1'));
	}

	public synchronized void subscribe(ValueHandle handle)
	{
		TickRequest request= new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
		QuoteRecipient recipient= new QuoteRecipient(m_nextTag++, handle);
		request.setTag(recipient);
		handle.putTag(MarketDataType.TOP, TopQuote.ALL, recipient);
		m_recipients.put(recipient.getValue(), recipient);
		m_context.sendRequest(new Request("V", request, '1'));
	}

	private void onContractDetails(FixMessage message)
	{
		Consumer<ValueHandle> callback;
		synchronized(this)
		{
			callback= m_lookups.remove(message.get(55));
		}
		if(callback == null)
			return;
		BigDecimal minTick= new BigDecimal(message.get(969));
		MarketRule rule= MarketRule.tickRule(new Fraction(minTick.unscaledValue().longValue(), BigDecimal.TEN.pow(minTick.scale()).longValue()));
		ValueHandle handle= new ValueHandle(message.get(55), message.getInt(6008), SecType.forCode(message.get(167)), message.get(207),
			message.get(6004), message.get(15), message.get(100), rule);
		Logger.info("Contract details: " + handle);
		callback.accept(handle);
	}

	private void onMarketData(FixMessage message)
	{
		QuoteRecipient recipient;
		synchronized(this)
		{
			recipient= m_recipients.get(message.get(262));
		}
		if(recipient != null)
			recipient.onQuote(message);
	}
}
