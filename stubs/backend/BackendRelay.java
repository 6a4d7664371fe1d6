// Stand-in for the broker's ccp relay: a second port whose sessions carry a relay session id, and the routing table
// (which service types the relay serves itself, by setting routing.relay).
package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BackendRelay
{
	private static final String SOH= BackendSession.SOH;

	private final BackendServer m_server;
	private ServerSocket m_serverSocket;
	private int m_port= -1;
	private int m_nextSession;

	BackendRelay(BackendServer server)
	{
		m_server= server;
	}

	/** Binds the relay port of the settings (0: a free one) when they have one. */
	void start() throws IOException
	{
		String port= m_server.setting("relay.port", "");
		if(port.isEmpty())
			return;
		m_serverSocket= new ServerSocket(Integer.parseInt(port), 50, InetAddress.getLoopbackAddress());
		Thread acceptor= new Thread(this::acceptLoop, "backend-relay-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		m_port= m_serverSocket.getLocalPort();
		System.out.println("Back-end stand-in: relay listening on port " + m_port);
	}

	int getPort()
	{
		return m_port;
	}

	void stop() throws IOException
	{
		if(m_serverSocket != null)
			m_serverSocket.close();
	}

	private void acceptLoop()
	{
		while(!m_serverSocket.isClosed())
		{
			try
			{
				Socket socket= m_serverSocket.accept();
				m_server.open(socket, "ccp-" + (++m_nextSession));
			}
			catch(IOException e)
			{
				if(!m_serverSocket.isClosed())
					System.err.println("Back-end stand-in: relay accept failed: " + e);
			}
		}
	}

	/** 35=RT: answers the request id (262) with the routes (6111), "TYPE:relay session" comma-separated. */
	void onRoutingTableRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		List<String> routes= new ArrayList<String>();
		if(session.getCcpSessionId() != null)
		{
			for(String type : m_server.setting("routing.relay", "").split(","))
			{
				if(!type.isBlank())
					routes.add(type.trim() + ":" + session.getCcpSessionId());
			}
		}
		session.send("35=RT" + SOH + "262=" + message.get("262") + SOH + "6111=" + String.join(",", routes) + SOH);
	}
}
