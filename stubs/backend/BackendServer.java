// Stand-in for the broker's back-end host on a local port, directly or through its relay: login, contract details and
// lookups, random-walk quotes, scanner, orders and combos, accounts, exercises, ratings and news items, bulletins, cloud
// signatures, chart history, bars and liquid hours, time and sales, news ticks, and the simulation desk and fundamentals.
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

/**
 * Loads instruments from the file named by the instruments setting, skipping blank and # lines,
 * and maps each tag 35 message type to a handler that a logged-in session looks up. start binds
 * the loopback port, starts daemon threads for accepting connections and for quotes, then starts
 * the relay, bulletins and accounts. stop clears m_running, which ends both loops, then closes the
 * port, relay, bulletins, accounts and every session. Each tick sleeps tick.interval ms (500 by
 * default). Every instrument then takes a random step, orders and combos see its new price, and
 * its quotes and market fields go out; after that, combos step and are quoted. The copy-on-write
 * session list lets the tick and console threads walk it while connections open and close.
 * findByConid searches instruments first, then combos. main loads the settings file named by its
 * first argument, or a default path, and blocks on the accept thread.
 */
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
	private final OrderHandler m_orders= new OrderHandler(this);
	private final ComboHandler m_combos= new ComboHandler(this, m_orders);
	private final MarketFields m_marketFields= new MarketFields(this);
	private final BackendRelay m_relay= new BackendRelay(this);
	private final ChartServices m_charts= new ChartServices(this);
	private final TapeServices m_tape;
	private ServerSocket m_serverSocket;
	private volatile boolean m_running;
	private Thread m_acceptor;
	private final Bulletins m_bulletins;
	private final AccountHandler m_accounts;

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
		ScannerHandler scanner= new ScannerHandler(this, m_instruments.values());
		m_handlers.put("SP", scanner::onParams);
		m_handlers.put("SS", scanner::onSubscribe);
		m_handlers.put("SC", scanner::onCancel);
		m_handlers.put("SH", scanner::onHistogram);
		m_handlers.put("D", m_orders::onNewOrder);
		m_handlers.put("F", m_orders::onCancel);
		m_accounts= new AccountHandler(this, m_orders);
		m_handlers.put("AR", m_accounts::onAccountRequest);
		m_handlers.put("AM", m_accounts::onModelsRequest);
		m_handlers.put("EX", m_accounts::onExercise);
		m_handlers.put("CR", m_accounts::onChoice);
		m_handlers.put("EC", m_accounts::onExerciseCancel);
		m_handlers.put("RR", m_accounts::onRatingRequest);
		m_handlers.put("NI", m_accounts::onNewsRequest);
		m_handlers.put("x", new ContractLookup(m_instruments.values()));
		m_bulletins= new Bulletins(settings.getProperty("bulletins"), m_sessions);
		m_handlers.put("B", m_bulletins::onAcknowledge);
		m_handlers.put("U", new CloudSigner(settings.getProperty("cloud.access.key", ""), settings.getProperty("cloud.secret", ""))::onSignRequest);
		m_handlers.put("RT", m_relay::onRoutingTableRequest);
		m_handlers.put("HQ", m_charts::onHistoryQuery);
		m_handlers.put("HX", m_charts::onCancelQuery);
		m_handlers.put("BQ", m_charts::onBarRequest);
		m_handlers.put("BX", m_charts::onBarCancel);
		m_handlers.put("LQ", m_charts::onLiquidHoursRequest);
		m_handlers.put("UQ", m_charts::onUnderlyingRequest);
		m_handlers.put("CC", m_combos::onCreate);
		m_handlers.put("LP", m_combos::onLegPrice);
		m_tape= new TapeServices(this, m_instruments.values());
		m_handlers.put("TQ", m_tape::onSubscribe);
		m_handlers.put("TX", m_tape::onCancel);
		m_handlers.put("NS", new NewsTicks(this)::onSubscribe);
		m_handlers.put("DT", new SimulationDesk(this)::onDeskTree);
		m_handlers.put("FQ", new SimulationDesk(this)::onFundamentals);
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
				+ "969=" + instrument.minTick.toPlainString() + SOH + "100=" + instrument.exchanges + SOH + MarketFields.detailsFields(instrument)
				+ derivativeFields(instrument));
	}

	/** A future's or option's expiry (200), strike (202), right (201), the contract id of its underlying (6010); the multiplier and an option's delta. */
	private String derivativeFields(Instrument instrument)
	{
		StringBuilder text= new StringBuilder();
		if(instrument.expiry != null)
			text.append("200=").append(instrument.expiry).append(SOH);
		if(instrument.strike != null)
			text.append("202=").append(instrument.strike).append(SOH);
		if(instrument.right != null)
			text.append("201=").append(instrument.right).append(SOH);
		Instrument underlying= instrument.underlying == null ? null : findInstrument(instrument.underlying);
		if(underlying != null)
			text.append("6010=").append(underlying.conid).append(SOH);
		return text.toString() + ContractLookup.pricingFields(instrument, underlying);
	}

	private void onMarketDataRequest(BackendSession session, Map<String, String> message)
	{
		Instrument instrument= findByConid(message.get("6008"));
		if(instrument != null && !m_marketFields.subscribe(session, message, instrument))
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
		m_relay.start();
		m_bulletins.start();
		m_accounts.start();
		System.out.println("Back-end stand-in listening on port " + m_serverSocket.getLocalPort());
		return m_serverSocket.getLocalPort();
	}

	public void stop() throws IOException
	{
		m_running= false;
		m_serverSocket.close();
		m_relay.stop();
		m_bulletins.stop();
		m_accounts.stop();
		for(BackendSession session : m_sessions)
			session.close();
	}

	/** The port of the relay, or -1 when the settings have none. */
	public int getRelayPort()
	{
		return m_relay.getPort();
	}

	/** Closes every client connection; the ports keep listening. */
	public void dropConnections()
	{
		System.out.println("Back-end stand-in: dropping " + m_sessions.size() + " connection(s)");
		for(BackendSession session : m_sessions)
			session.close();
	}

	/** Pushes bulletins to the clients and hears their acknowledgements. */
	public Bulletins getBulletins()
	{
		return m_bulletins;
	}

	/** Time and sales: the live trades and their history. */
	TapeServices getTape()
	{
		return m_tape;
	}

	/** The account side: positions, cash, exercise; fills move its cash. */
	AccountHandler getAccounts()
	{
		return m_accounts;
	}

	String setting(String key, String defaultValue)
	{
		return m_settings.getProperty(key, defaultValue).trim();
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
		return m_combos.find(conid);
	}

	/** The combos made from legs and their orders. */
	ComboHandler getCombos()
	{
		return m_combos;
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
				open(m_serverSocket.accept(), null);
			}
			catch(IOException e)
			{
				if(m_running)
					System.err.println("Back-end stand-in: accept failed: " + e);
			}
		}
	}

	/** Serves a client connection; ccpSessionId names the relay's session, null for a direct one. */
	void open(Socket socket, String ccpSessionId) throws IOException
	{
		BackendSession session= new BackendSession(this, socket, ccpSessionId);
		m_sessions.add(session);
		Thread reader= new Thread(session, "backend-session-" + socket.getPort());
		reader.setDaemon(true);
		reader.start();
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
				m_orders.onPrice(instrument);
				m_combos.onPrice(instrument);
				for(BackendSession session : m_sessions)
					session.sendQuotes(instrument);
				m_marketFields.send(instrument);
			}
			for(Instrument combo : m_combos.instruments())
			{
				combo.step(m_random);
				for(BackendSession session : m_sessions)
					session.sendQuotes(combo);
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
		Thread console= new Thread(new BackendConsole(server), "backend-console");
		console.setDaemon(true);
		console.start();
		server.m_acceptor.join();
	}
}
