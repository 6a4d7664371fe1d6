package jclient.record;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.Position2;
import jclient.RecordEvent;
import jclient.ValueHandle;

import rallero.IMktDataRecipient;
import rallero.TopQuote;

/**
 * A contract's market-data record and the listeners told of each update. The first listener
 * subscribes the contract's quotes through the market-data manager, unless they already stream.
 */
public class MarketDataRecords
{
	private final ValueHandle m_handle;
	private final List<RecordListener> m_listeners= new CopyOnWriteArrayList<RecordListener>();

	public MarketDataRecords(ValueHandle handle)
	{
		m_handle= handle;
		handle.addQuoteListener(this::fireUpdate);
	}

	/** The record of the given kinds (a mask of the requester's fields) goes to the listener from now on. */
	public void addListener(RecordListener listener, int kinds)
	{
		if(m_listeners.contains(listener))
			return;
		m_listeners.add(listener);
		if(m_handle.getTag(MarketDataType.TOP, TopQuote.ALL) == null)
			ClientContext.getInstance().getMarketData().subscribe(m_handle);
	}

	public void removeListener(RecordListener listener)
	{
		m_listeners.remove(listener);
	}

	/** The prices as they are now; the preference says whether kept values will do. */
	public Position2 get(KeepAlivePreference preference)
	{
		return m_handle.getMarketData();
	}

	/** The record that a subscriber reads. */
	public Position2 getRecord(RecordClient client)
	{
		return m_handle.getMarketData();
	}

	/** The feed of the record: eSignal while it takes the contract's data, the back-end otherwise. */
	public IMktDataRecipient.DataSource getDataSource()
	{
		return m_handle.getRecipient(IMktDataRecipient.DataSource.ESIGNAL) != null ? IMktDataRecipient.DataSource.ESIGNAL : IMktDataRecipient.DataSource.IB;
	}

	private void fireUpdate()
	{
		RecordEvent event= new RecordEvent(m_handle);
		for(RecordListener listener : m_listeners)
			listener.onUpdate(event);
	}
}
