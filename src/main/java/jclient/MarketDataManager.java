package jclient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cybezo.IndicativeRegistry;

import generictick.GenericTick;

import jccp.MarketDataType;

import jfix.Exchange;
import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;
import jfix.Right;
import jfix.SecType;

import jutils.Logger;

import rallero.ESignalFeed;
import rallero.TickerManager;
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
	private final List<TickRequest> m_farmRequests= new ArrayList<TickRequest>();
	private final Map<ValueHandle, TickRequest> m_feedRequests= new HashMap<ValueHandle, TickRequest>();
	private int m_nextTag= 1;
	private final IndicativeRegistry m_indicatives;
	private final TickerManager m_tickers;

	public MarketDataManager(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("d", this::onContractDetails);
		dispatcher.register("W", this::onMarketData);
		m_indicatives= new IndicativeRegistry(context, dispatcher);
		m_tickers= new TickerManager(context, dispatcher);
	}

	public synchronized void requestContract(final String symbol, Consumer<ValueHandle> callback)
	{
		m_lookups.merge(symbol, callback, (first, second) -> first.andThen(second));
		m_context.sendRequest(new Request("c", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.appendValue(buf, 55, symbol);
			}
		}, '1'));
	}

	/** A combo on an exchange without the combo permission gets no request and shows no prices. */
	public synchronized void subscribe(ValueHandle handle)
	{
		Exchange exchange= handle.isCombo() ? m_context.exchanges().find(handle.getExchange()) : null;
		if(exchange != null && !exchange.hasPermission(true))
		{
			Logger.info("No market data permission for combos on " + handle.getExchange() + ": " + handle.getSymbol());
			handle.getMarketData().setActive(false, MarketDataType.TOP);
			handle.setQuote(ValueHandle.BID, Double.NaN);
			handle.setQuote(ValueHandle.ASK, Double.NaN);
			handle.setQuote(ValueHandle.LAST, Double.NaN);
			return;
		}
		TickRequest request= new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
		QuoteRecipient recipient= new QuoteRecipient(m_nextTag++, handle);
		request.setTag(recipient);
		handle.putTag(MarketDataType.TOP, TopQuote.ALL, recipient);
		m_recipients.put(recipient.getValue(), recipient);
		// the eSignal feed takes the requests it simulates, and all of them when it is the quote source
		List<TickRequest> requests= new ArrayList<TickRequest>(Collections.singletonList(request));
		m_context.getESignalFeed().subscribeMarketData(requests);
		if(requests.isEmpty() || m_context.getConfig().marketDataConfiguration().eSignalSettings().isEnabled())
		{
			m_feedRequests.put(handle, request);
			return;
		}
		m_farmRequests.add(request);
		m_context.sendRequest(new Request("V", request, '1'));
	}

	/** Asks the back-end for the generic tick of the contract; its updates reach the contract like its quotes. */
	public synchronized void subscribe(ValueHandle handle, GenericTick tick)
	{
		QuoteRecipient recipient= new QuoteRecipient(m_nextTag++, handle);
		TickRequest request= new TickRequest(tick, handle, handle.getExchange(), handle.getExchange(), handle.getConid(), handle.getAccount(),
			tick.getCode(), TickRequest.NO_VALUE, handle.getComboLegs(), TickRequest.NO_TAG, MarketDataType.TOP, recipient, '1');
		request.setTag(recipient);
		m_recipients.put(recipient.getValue(), recipient);
		m_farmRequests.add(request);
		m_context.sendRequest(new Request("V", request, '1'));
	}

	/** Sends the farm subscriptions again once the connection is back. */
	public synchronized void resubscribe()
	{
		for(TickRequest request : m_farmRequests)
			m_context.sendRequest(new Request("V", request, '1'));
	}

	/** Ends the contract's eSignal subscription (or simulation) and withdraws its request; the farm's quotes are no longer taken. */
	public synchronized void unsubscribe(ValueHandle handle)
	{
		MarketDataTag tag= handle.getTag(MarketDataType.TOP, TopQuote.ALL);
		if(tag != null)
		{
			m_recipients.remove(tag.getValue());
			m_farmRequests.removeIf(farmRequest -> farmRequest.getTag() == tag);
		}
		TickRequest request= m_feedRequests.remove(handle);
		if(request == null)
			return;
		ESignalFeed feed= m_context.getESignalFeed();
		List<TickRequest> requests= new ArrayList<TickRequest>(Collections.singletonList(request));
		feed.unsubscribeMarketData(requests);
		feed.cancelMarketData(requests);
	}

	/** Resolves the contracts whose data stands in for others (index underlyings). */
	public IndicativeRegistry getIndicativeResolver()
	{
		return m_indicatives;
	}

	/** The five-second bar tickers. */
	public TickerManager getTickerManager()
	{
		return m_tickers;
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
		ValueHandle handle= toHandle(message);
		Logger.info("Contract details: " + handle);
		m_context.getContracts().getHandleCache().put(handle);
		callback.accept(handle);
	}

	/** The contract of a details message, priced on the grid of its min tick; expiry 200, strike 202, right 201, underlying 6010, multiplier 231 and delta 7692 where it has them. */
	public static ValueHandle toHandle(FixMessage message)
	{
		BigDecimal minTick= new BigDecimal(message.get(969));
		MarketRule rule= MarketRule.tickRule(new Fraction(minTick.unscaledValue().longValue(), BigDecimal.TEN.pow(minTick.scale()).longValue()));
		ValueHandle handle= new ValueHandle(message.get(55), message.getInt(6008), SecType.forCode(message.get(167)), message.get(207),
			message.get(6004), message.get(15), message.get(100), rule);
		if(message.get(200) != null)
			handle.setDerivative(message.get(200), message.get(202) == null ? 0 : message.getDouble(202), message.get(201) == null ? null : Right.fromChar(message.get(201).charAt(0)));
		if(message.get(6010) != null)
			handle.setUnderlyingConid(message.getInt(6010));
		// the multiplier (231) and an option's delta (7692)
		if(message.get(231) != null)
			handle.setMultiplier(message.getDouble(231));
		if(message.get(7692) != null)
			handle.setDelta(message.getDouble(7692));
		// bonds: the amount outstanding (7690), shown only when the user may see bond data (7691=1)
		if(message.get(7690) != null)
			handle.setBondInfo(new BondInfo(message.getDouble(7690)));
		if(message.get(7691) != null)
			handle.setEntitlements(new Entitlements("1".equals(message.get(7691))));
		return handle;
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
