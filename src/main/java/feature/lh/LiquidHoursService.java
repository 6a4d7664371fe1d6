/*
 * Fetches liquid hours per contract and merges concurrent requests for the same conid into a
 * single LQ. Listeners wait in m_pending until the LR arrives. That answer removes the entry and
 * gives each listener parsed hours or unavailability.
 */
package feature.lh;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.MessageDispatcher;
import jclient.ValueHandle;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * The liquid hours of contracts: 35=LQ (contract id 6008) is answered by 35=LR with the hours in
 * 6320 (the text form of BinaryExpr), or without 6320 when the back-end has none for the contract.
 */
public class LiquidHoursService
{
	private static final int HOURS= 6320;

	private final ClientContext m_context;
	private final Map<String, List<LiquidHoursListener>> m_pending= new ConcurrentHashMap<String, List<LiquidHoursListener>>();

	public LiquidHoursService(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("LR", this::onLiquidHours);
	}

	public void requestLiquidHours(ValueHandle contract, LiquidHoursListener listener)
	{
		final String conid= String.valueOf(contract.getConid());
		boolean first;
		// The check and the add share a lock with the answer's remove. So one caller per pending
		// conid sends the request, and no listener joins a list that an answer has already taken.
		synchronized(m_pending)
		{
			first= !m_pending.containsKey(conid);
			m_pending.computeIfAbsent(conid, k -> new CopyOnWriteArrayList<LiquidHoursListener>()).add(listener);
		}
		if(!first)
			return;
		m_context.sendRequest(new Request("LQ", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.appendValue(buf, 6008, conid);
			}
		}, '1'));
	}

	private void onLiquidHours(FixMessage message)
	{
		List<LiquidHoursListener> listeners;
		synchronized(m_pending)
		{
			// An answer whose 6008 has no waiting listeners is ignored.
			listeners= m_pending.remove(message.get(6008));
		}
		if(listeners == null)
			return;
		String hours= message.get(HOURS);
		for(LiquidHoursListener listener : listeners)
		{
			if(hours == null)
				listener.onLiquidHoursUnavailable();
			else
				listener.onLiquidHours(BinaryExpr.parse(hours));
		}
	}
}
