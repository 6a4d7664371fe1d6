// Stand-in for the broker's back-end host: serves login, contract details and random-walk quotes on a local port.
package backend;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer
{
	/** Answers the messages of one type (tag 35). */
	interface Handler
	{
		void handle(BackendSession session, Map<String, String> message) throws IOException;
	}

	private static final String SOH= BackendSession.SOH;

	private final Properties m_settings;
	private final Map<String, Instrument> m_instruments= new LinkedHashMap<String, Instrument>();
	private final List<BackendSession> m_sessions= new CopyOnWriteArrayList<BackendSession>();
	private final Map<String, Handler> m_handlers= new HashMap<String, Handler>();
	private final Random m_random= new Random();
	private ServerSocket m_serverSocket;
	private volatile boolean m_running;
	private Thread m_acceptor;

	public BackendServer(Properties settings) throws IOException
	{
		m_settings= settings;
		try(BufferedReader in= new BufferedReader(new FileReader(settings.getProperty("instruments"))))
		{
			for(String line; (line= in.readLine()) != null;)
			{
				if(!line.isBlank() && !line.startsWith("#"))
				{
					Instrument instrument= new Instrument(line.trim());
					m_instruments.put(instrument.symbol, instrument);
				}
			}
		}
		m_handlers.put("c", this::onContractRequest);
		m_handlers.put("V", this::onMarketDataRequest);
	}

	Handler handlerFor(String msgType)
	{
		return m_handlers.get(msgType);
	}

	private void onContractRequest(BackendSession session, Map<String, String> message) throws IOException
	{
		Instrument instrument= findInstrument(message.get("55"));
		if(instrument == null)
			session.send("35=j" + SOH + "55=" + message.get("55") + SOH + "58=No security definition found" + SOH);
		else
			session.send("35=d" + SOH + "55=" + instrument.symbol + SOH + "6008=" + instrument.conid + SOH + "167=" + instrument.secType + SOH
				+ "207=" + instrument.exchange + SOH + "6004=" + instrument.listingExchange + SOH + "15=" + instrument.currency + SOH
				+ "969=" + instrument.minTick.toPlainString() + SOH + "100=" + instrument.exchanges + SOH);
	}

	private void onMarketDataRequest(BackendSession session, Map<String, String> message)
	{
		Instrument instrument= findByConid(message.get("6008"));
		if(instrument != null)
			session.subscribe(message.get("262"), instrument);
	}

	/** Binds the port of the settings (0: a free one) on this machine and returns it. */
	public int start() throws IOException
	{
		m_serverSocket= new ServerSocket(Integer.parseInt(m_settings.getProperty("port")), 50, InetAddress.getLoopbackAddress());
		m_running= true;
		m_acceptor= new Thread(this::acceptLoop, "backend-accept");
		m_acceptor.setDaemon(true);
		m_acceptor.start();
		Thread ticker= new Thread(this::tickLoop, "backend-quotes");
		ticker.setDaemon(true);
		ticker.start();
		System.out.println("Back-end stand-in listening on port " + m_serverSocket.getLocalPort());
		return m_serverSocket.getLocalPort();
	}

	public void stop() throws IOException
	{
		m_running= false;
		m_serverSocket.close();
		for(BackendSession session : m_sessions)
			session.close();
	}

	String getUser()
	{
		return m_settings.getProperty("user");
	}

	String getPassword()
	{
		return m_settings.getProperty("password");
	}

	Instrument findInstrument(String symbol)
	{
		return m_instruments.get(symbol);
	}

	Instrument findByConid(String conid)
	{
		for(Instrument instrument : m_instruments.values())
		{
			if(String.valueOf(instrument.conid).equals(conid))
				return instrument;
		}
		return null;
	}

	void remove(BackendSession session)
	{
		m_sessions.remove(session);
	}

	private void acceptLoop()
	{
		while(m_running)
		{
			try
			{
				Socket socket= m_serverSocket.accept();
				BackendSession session= new BackendSession(this, socket);
				m_sessions.add(session);
				Thread reader= new Thread(session, "backend-session-" + socket.getPort());
				reader.setDaemon(true);
				reader.start();
			}
			catch(IOException e)
			{
				if(m_running)
					System.err.println("Back-end stand-in: accept failed: " + e);
			}
		}
	}

	private void tickLoop()
	{
		long interval= Long.parseLong(m_settings.getProperty("tick.interval", "500"));
		while(m_running)
		{
			try
			{
				Thread.sleep(interval);
			}
			catch(InterruptedException e)
			{
				return;
			}
			for(Instrument instrument : m_instruments.values())
			{
				instrument.step(m_random);
				for(BackendSession session : m_sessions)
					session.sendQuotes(instrument);
			}
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		Properties settings= new Properties();
		try(InputStream in= new FileInputStream(args.length > 0 ? args[0] : "stubs/backend/backend.properties"))
		{
			settings.load(in);
		}
		BackendServer server= new BackendServer(settings);
		server.start();
		server.m_acceptor.join();
	}
}
