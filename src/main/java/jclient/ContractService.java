/*
 * requestDetails gives each lookup an id (L1, L2, and so on) and a Pending that collects one
 * SecDef per 35=y message. When the 893=Y message arrives, the Pending is removed and its listener
 * gets the whole list. A 35=j answer removes the Pending and reports its text (58) instead.
 * request fans out one requestDetails per pair, fills an array by index, and lets the last answer
 * to arrive deliver the batch.
 */
package jclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;
import jfix.ContractBase;
import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

import jsecdef.SecDef;
import jsecdef.SecDefList;
import jsecdef.SecDefReply;
import jsecdef.batch.BatchListener;

import jutils.Logger;

/**
 * Searches contracts at the back-end: a security-list request (35=x, id in tag 320) is answered by one
 * 35=y message per matching contract, the last one marked 893=Y (no contract fields when nothing
 * matches), or refused by 35=j.
 */
public class ContractService
{
	private final ClientContext m_context;
	private final ContractResolver m_resolver;
	private final Map<String, Pending> m_pending= new HashMap<String, Pending>();
	private int m_nextId= 1;

	public ContractService(ClientContext context, MessageDispatcher dispatcher, ContractResolver resolver)
	{
		m_context= context;
		m_resolver= resolver;
		dispatcher.register("y", this::onSecurityList);
		dispatcher.register("j", this::onReject);
	}

	public void requestDetails(final ContractBase contract, ContractListener listener)
	{
		final String id;
		synchronized(this)
		{
			id= "L" + m_nextId++;
			m_pending.put(id, new Pending(listener));
		}
		Logger.debug("Contract lookup " + id + ": " + contract);
		m_context.sendRequest(new Request("x", new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 320, id);
				contract.encodeFields(buf, version);
			}
		}, '1'));
	}

	/**
	 * Looks each saved contract up by its id and exchange; the listener gets the contracts found, in
	 * the order of the pairs, once every lookup is answered.
	 */
	public void request(ArConidExchangePair pairs, final BatchListener listener)
	{
		final ValueHandle[] handles= new ValueHandle[pairs.size()];
		// The count sits in a one-element array so the anonymous listeners can change it; it is
		// also their lock.
		final int[] answered= { 0 };
		// With no pairs, no lookup would ever call done, so the empty batch is delivered here; the
		// loop then does nothing.
		if(pairs.isEmpty())
			listener.onBatch(handles);
		for(int i= 0; i < pairs.size(); i++)
		{
			final int index= i;
			ConidExchangePair pair= pairs.get(i);
			ContractSpec spec= new ContractSpec();
			spec.setConId(pair.getConid());
			spec.setExchange(pair.getExchange());
			requestDetails(spec, new ContractListener()
			{
				@Override
				public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo)
				{
					// Only the first definition is kept. It goes through the shared resolver, so a
					// contract id seen before yields the same handle.
					if(!reply.secDefs().isEmpty())
						handles[index]= m_resolver.resolve(reply.secDefs().get(0));
					done();
				}

				@Override
				public void onError(ClientContext client, String errMsg)
				{
					Logger.warning("Saved contract not found: " + errMsg);
					done();
				}

				private void done()
				{
					synchronized(answered)
					{
						// Only the answer that brings the count to the number of pairs goes on.
						// With 3 pairs, the first two answers return here and the third builds the
						// batch.
						if(++answered[0] < handles.length)
							return;
					}
					// Slots of pairs not found stay null and are left out, so later contracts move
					// up. For pairs A, B, C with B missing, the batch is [A, C].
					List<ValueHandle> found= new ArrayList<ValueHandle>();
					for(ValueHandle handle : handles)
					{
						if(handle != null)
							found.add(handle);
					}
					listener.onBatch(found.toArray(new ValueHandle[0]));
				}
			});
		}
	}

	private void onSecurityList(FixMessage message)
	{
		Pending pending;
		synchronized(this)
		{
			pending= m_pending.get(message.get(320));
			if(pending == null)
				return;
			// A message without a contract id (6008) is the end marker of a search that found
			// nothing; it adds nothing, and the reply is empty.
			if(message.get(6008) != null)
				pending.m_secDefs.add(new SecDef(message));
			// Until 893=Y arrives, the Pending stays, so later messages add to the same list.
			if(!"Y".equals(message.get(893)))
				return;
			m_pending.remove(message.get(320));
		}
		pending.m_listener.process(new SecDefReply(pending.m_secDefs), m_context, new ReplyInfo(message.get(320)));
	}

	private void onReject(FixMessage message)
	{
		Pending pending;
		synchronized(this)
		{
			// A reject without a request id cannot be matched and is ignored.
			pending= message.get(320) == null ? null : m_pending.remove(message.get(320));
		}
		if(pending != null)
			pending.m_listener.onError(m_context, message.get(58));
	}

	private static class Pending
	{
		final ContractListener m_listener;
		final SecDefList m_secDefs= new SecDefList();

		Pending(ContractListener listener)
		{
			m_listener= listener;
		}
	}
}
