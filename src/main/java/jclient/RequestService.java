package jclient;

import java.util.HashMap;
import java.util.Map;

import jaccount.models.Callback;

import jfix.FixMessage;
import jfix.FixRequestBase;
import jfix.FixWriter;
import jfix.Request;

/**
 * Items that windows ask the back-end for by index: news items ("NewsItem": 35=NI, answered by 35=NJ) and a contract's
 * analyst ratings ("Ratings", the index being the contract id: 35=RR, answered by 35=RA); the callback gets the item's
 * text (58).
 */
public class RequestService
{
	private static final Map<String, String> MESSAGE_TYPES= new HashMap<String, String>();
	static
	{
		MESSAGE_TYPES.put("NewsItem", "NI");
		MESSAGE_TYPES.put("Ratings", "RR");
	}

	private final ClientContext m_context;
	/** By request type and index. */
	private final Map<String, Callback> m_pending= new HashMap<String, Callback>();

	RequestService(ClientContext context, MessageDispatcher dispatcher)
	{
		m_context= context;
		dispatcher.register("NJ", message -> onItem("NI", message));
		dispatcher.register("RA", message -> onItem("RR", message));
	}

	/** Asks for the item of the type with the index and filter (snapshot: 263=0, the item as it is now); the callback hears the answer. */
	public void request(final int index, final String filter, final boolean snapshot, String type, Callback callback)
	{
		String msgType= MESSAGE_TYPES.get(type);
		synchronized(this)
		{
			m_pending.put(msgType + index, callback);
		}
		m_context.sendRequest(new Request(msgType, new FixRequestBase()
		{
			@Override
			public void encodeFields(StringBuilder buf, char version)
			{
				FixWriter.append(buf, 6990, index);
				FixWriter.append(buf, 6991, filter);
				FixWriter.append(buf, 263, snapshot ? "0" : "1");
			}
		}, '1'));
	}

	private void onItem(String requestType, FixMessage message)
	{
		Callback callback;
		synchronized(this)
		{
			callback= m_pending.remove(requestType + message.get(6990));
		}
		if(callback != null)
			callback.execute(message.get(58));
	}
}
