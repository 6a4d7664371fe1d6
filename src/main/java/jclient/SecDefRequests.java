package jclient;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import cybezo.HistoryRequest;

import jfix.PairSet;

/**
 * Asks the back-end for the security definitions of pair sets; the request registered under a
 * set's id hears when all of its definitions arrived.
 */
public class SecDefRequests
{
	private final ClientContext m_context;
	private final Map<String, HistoryRequest> m_requests= new HashMap<String, HistoryRequest>();

	public SecDefRequests(ClientContext context)
	{
		m_context= context;
	}

	public synchronized void register(String id, HistoryRequest request)
	{
		m_requests.put(id, request);
	}

	public void submit(final PairSet pairs)
	{
		m_context.getContractService().request(pairs, handles -> {
			final HistoryRequest request;
			synchronized(SecDefRequests.this)
			{
				request= m_requests.remove(pairs.getId());
			}
			if(request != null)
				SwingUtilities.invokeLater(() -> request.onDefinitions(handles));
		});
	}
}
