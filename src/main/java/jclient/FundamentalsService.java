/*
 * Requests one kind of fundamentals for a contract from the back-end and hands the answer text to
 * a callback. Each request gets a new numeric id, stored with its callback until the answer
 * carrying that id arrives; answers with an unknown id are dropped.
 */
package jclient;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import feature.company.fundamentals.types.FundamentalsType;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * Asks the back-end for a contract's fundamentals (35=FQ, conid 6008, kind 6060); the answer (35=FD, text 6061)
 * goes to the callback of the request id (262).
 */
public class FundamentalsService
{
	private final ClientContext m_context;
	private final Map<String, Consumer<String>> m_pending= new HashMap<String, Consumer<String>>();
	private int m_nextId= 1;

	public FundamentalsService(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("FD", this::onAnswer);
	}

	public void request(final ValueHandle handle, final FundamentalsType type, Consumer<String> callback)
	{
		final String id;
		synchronized(this)
		{
			// Ids count up from 1 under the lock, so concurrent requests get distinct ids.
			id= String.valueOf(m_nextId++);
			m_pending.put(id, callback);
		}
		m_context.sendRequest(new Request("FQ", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 262, id);
				FixWriter.append(buf, 6008, handle.getConid());
				FixWriter.append(buf, 55, handle.getSymbol());
				FixWriter.append(buf, 6060, type.name());
			}
		}, '1'));
	}

	private void onAnswer(FixMessage message)
	{
		Consumer<String> callback;
		synchronized(this)
		{
			// Removing the entry means a repeated answer with the same id finds no callback.
			callback= m_pending.remove(message.get(262));
		}
		// Without text 6061 the callback gets "Error: " followed by field 58, so it always
		// receives a string.
		if(callback != null)
			callback.accept(message.get(6061) != null ? message.get(6061) : "Error: " + message.get(58));
	}
}
