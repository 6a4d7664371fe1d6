package jclient;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import belvalio.IPriceFormatter;
import belvalio.Settings;

import feature.desktop.DesktopContainer;
import feature.desktop.MainWindow;

import jconnection.ServiceControl;

import jfix.FixMessage;
import jfix.Request;
import jfix.SecType;

import rallero.FarmConnection;

import trader.configuration.data.TraderConfig;
import trader.qx.QuotePage;

/**
 * The program's hub: the start creates it once and wires every service that the files reach through it.
 */
public class ClientContext
{
	private static ClientContext s_instance;

	private final Settings m_settings;
	private final TraderConfig m_config;
	private final ServiceControl m_serviceControl;
	private final MessageDispatcher m_dispatcher= new MessageDispatcher();
	private final MarketDataManager m_marketData;
	private final Map<String, IPriceFormatter> m_priceFormatters= new HashMap<String, IPriceFormatter>();
	private MainWindow m_mainFrame;
	private FarmConnection m_farm;
	private final QuotePage m_workspace= new QuotePage();
	private final Font m_baseFont;

	public ClientContext(Settings settings)
	{
		m_settings= settings;
		m_config= new TraderConfig(settings);
		m_serviceControl= new ServiceControl(settings);
		s_instance= this;
		m_marketData= new MarketDataManager(this, m_dispatcher);
		m_baseFont= new Font(settings.get("font.name", Font.DIALOG), Font.PLAIN, settings.getInt("font.size", 12));
	}

	public static ClientContext getInstance()
	{
		return s_instance;
	}

	public static boolean isInitialized()
	{
		return s_instance != null;
	}

	public Settings getSettings()
	{
		return m_settings;
	}

	public TraderConfig getConfig()
	{
		return m_config;
	}

	/** Opens the sockets of the farm connections and routes outbound messages to them. */
	public ServiceControl getServiceControl()
	{
		return m_serviceControl;
	}

	/** The program's font, from the settings. */
	public Font getBaseFont()
	{
		return m_baseFont;
	}

	/** The program's main window, set by the start once it has made it. */
	public static MainWindow getMainFrame()
	{
		return s_instance.m_mainFrame;
	}

	public void setMainFrame(MainWindow mainFrame)
	{
		m_mainFrame= mainFrame;
	}

	public DesktopContainer getDesktopController()
	{
		return m_mainFrame.getDesktopManager();
	}

	/** The quote monitor. */
	public QuotePage getWorkspace()
	{
		return m_workspace;
	}

	public MessageDispatcher getDispatcher()
	{
		return m_dispatcher;
	}

	public MarketDataManager getMarketData()
	{
		return m_marketData;
	}

	/** True when price formatters of their own are kept for some contracts. */
	public static boolean hasPriceFormatters()
	{
		return s_instance != null && !s_instance.m_priceFormatters.isEmpty();
	}

	public IPriceFormatter getPriceFormatter(ValueHandle handle)
	{
		return getPriceFormatter(handle.getSecType(), handle.getComposite(), handle.getSource());
	}

	/** The formatter kept for the security type, composite and source, or the default one. */
	public IPriceFormatter getPriceFormatter(SecType secType, String composite, String source)
	{
		IPriceFormatter formatter= m_priceFormatters.get(secType + "/" + composite + "/" + source);
		return formatter == null ? IPriceFormatter.DEFAULT : formatter;
	}

	/** Every inbound message, from the back-end or injected, goes through the one dispatcher. */
	public void process(FixMessage message)
	{
		m_dispatcher.dispatch(message);
	}

	/** The start hands over the farm connection that carries the requests. */
	public void setFarm(FarmConnection farm)
	{
		m_farm= farm;
	}

	public void sendRequest(Request request)
	{
		m_farm.sendOrQueueMessage(request.encode());
	}
}
