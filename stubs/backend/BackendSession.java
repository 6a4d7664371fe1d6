// Stand-in for the broker back-end: one client connection, direct or through the relay, speaking the program's framed auth
// packets (BackendAuth) and tag=value text.
package backend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class BackendSession implements Runnable
{
	static final String SOH= "\u0001";

	private final BackendServer m_server;
	private final Socket m_socket;
	private final DataOutputStream m_out;
	private final Map<String, String> m_subscriptions= new LinkedHashMap<String, String>();
	private final Set<String> m_closeSent= new HashSet<String>();
	private final String m_ccpSessionId;
	private final BackendAuth m_auth;

	/** ccpSessionId: the relay's session, null for a direct connection. */
	BackendSession(BackendServer server, Socket socket, String ccpSessionId) throws IOException
	{
		m_server= server;
		m_socket= socket;
		m_out= new DataOutputStream(socket.getOutputStream());
		m_ccpSessionId= ccpSessionId;
		m_auth= new BackendAuth(server, this);
	}

	boolean isAuthenticated()
	{
		return m_auth.isAuthenticated();
	}

	String getCcpSessionId()
	{
		return m_ccpSessionId;
	}

	@Override
	public void run()
	{
		try
		{
			DataInputStream in= new DataInputStream(m_socket.getInputStream());
			send(m_auth.startMessage(m_ccpSessionId));
			while(true)
			{
				byte[] header= new byte[8];
				in.readFully(header);
				if(header[0] != '#' || header[1] != '%' || header[2] != '#' || header[3] != '%')
					throw new IOException("bad frame header");
				byte[] payload= new byte[ByteBuffer.wrap(header, 4, 4).getInt()];
				in.readFully(payload);
				if(m_auth.isAuthenticated())
					onText(parse(new String(payload, StandardCharsets.UTF_8)));
				else
					m_auth.onPacket(ByteBuffer.wrap(payload));
			}
		}
		catch(IOException e)
		{
			close();
		}
	}

	void close()
	{
		m_server.remove(this);
		try
		{
			m_socket.close();
		}
		catch(IOException ignored)
		{
		}
	}

	private static Map<String, String> parse(String text)
	{
		Map<String, String> fields= new LinkedHashMap<String, String>();
		for(String field : text.split(SOH))
		{
			int eq= field.indexOf('=');
			if(eq > 0)
				fields.put(field.substring(0, eq), field.substring(eq + 1));
		}
		return fields;
	}

	private void onText(Map<String, String> message) throws IOException
	{
		BackendServer.Handler handler= m_server.handlerFor(message.get("35"));
		if(handler != null)
			handler.handle(this, message);
	}

	void subscribe(String tag, Instrument instrument)
	{
		synchronized(m_subscriptions)
		{
			m_subscriptions.put(tag, instrument.symbol);
		}
		sendQuotes(instrument);
	}

	/** Bid and ask one tick either side of the walk's price, last at it, and the close with the first quote of a subscription. */
	void sendQuotes(Instrument instrument)
	{
		try
		{
			synchronized(m_subscriptions)
			{
				for(Map.Entry<String, String> entry : m_subscriptions.entrySet())
				{
					if(entry.getValue().equals(instrument.symbol))
						send("35=W" + SOH + "262=" + entry.getKey() + SOH + "132=" + instrument.price().subtract(instrument.minTick).toPlainString() + SOH
							+ "133=" + instrument.price().add(instrument.minTick).toPlainString() + SOH + "31=" + instrument.price().toPlainString() + SOH
							+ (m_closeSent.add(entry.getKey()) ? "140=" + instrument.close.toPlainString() + SOH : ""));
				}
			}
		}
		catch(IOException e)
		{
			close();
		}
	}

	void send(String text) throws IOException
	{
		sendFrame(text.getBytes(StandardCharsets.UTF_8));
	}

	synchronized void sendFrame(byte[] payload) throws IOException
	{
		m_out.write(new byte[] { '#', '%', '#', '%' });
		m_out.writeInt(payload.length);
		m_out.write(payload);
		m_out.flush();
	}
}
