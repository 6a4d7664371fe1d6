package jclient;

import scanner.sidecar.SidecarContext;
import scanner.sidecar.SidecarManager;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.IPriceFormatter;
import belvalio.RegionSettings;
import belvalio.Settings;
import belvalio.WindowsSettings;

import jaccount.AccountManager;

import jfa.groups.GroupManager;

import feature.customerpanel.CustomerController;

import trader.action.ActionRegistry;
import trader.action.OrderActionFactory;
import trader.common.factory.Factories;
import feature.selector.SelectorKey;
import feature.selector.Selectors;
import jaccount.def.AccountSpec;

import jexec.ChooseRequest;
import jexec.LegOrderReceiver;

import jutils.EventBus;

import javax.swing.SwingUtilities;

import trader.exercise.ExerciseProcessor;
import trader.exercise.ExerciseWindowManager;
import trader.exercise.data.ExerciseDataModel;

import feature.bulletin.BulletinManager;
import feature.dividends.DividendSchedules;
import feature.bulletin.BulletinReceiver;
import feature.configupload.CloudConfig;
import feature.configupload.ConfigSync;
import feature.desktop.DesktopContainer;
import feature.desktop.MainWindow;

import jconnection.ClientConnection;
import jconnection.ServiceControl;

import jfix.Exchanges;
import jfix.FixFieldMap;
import jfix.FixMessage;
import jfix.Request;
import jfix.SecType;

import jcolumn.Layout;
import jcolumn.OrderColumns;

import jtable.basic.OrderTable;

import belvalio.OrderDefaults;

import feature.destination.DestinationManager;
import feature.selector.SelectorLevel;

import jextend.MessagePanes;

import trader.order.OrderBook;
import trader.order.OrderManager;
import trader.order.proc.ConversionWarning;

import rallero.ESignalFeed;
import rallero.FarmConnection;

import feature.lh.LiquidHoursService;

import solleza.HmdsSession;
import solleza.QueryRegistry;
import solleza.QuerySeries;
import solleza.xml.CancelQuery;
import solleza.xml.Query;

import com.ib.chart.timesales.TimeSalesContracts;

import obtator.jclient.login.LoginInfo;
import obtator.jclient.login.SsoSettings;
import obtator.jclient.login.LoginRole;
import obtator.jclient.login.LoginState;

import cybezo.HandleCache;
import cybezo.HistoryRequest;

import feature.rss.NewsManager;
import feature.rss.NewsServices;
import feature.selector.FeatureIds;
import feature.selector.FeatureSelector;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

import jutils.Logger;

import trader.common.factory.FactoryBeans;
import trader.common.factory.FrameFactory;
import trader.configuration.data.TraderConfig;
import trader.qx.QuotePage;
import trader.permticket.PersistentOrderTicketSettingsPanel;
import com.ib.chart.integratedticket.IntegratedTicketConfigItem;
import trader.tab.TabManager;
import trader.extendedentry.factory.AdditionalParametersPopupFactoryCreator;
import trader.extendedentry.factory.PopupFactory;

import feature.configure.Configurator;
import trader.configuration.ConfigurationListener;
import feature.configure.order.OrderPanel;
import feature.configure.order.PresetsPage;
import feature.configure.plugins.generic.AttachedOrdersPage;
import trader.configuration.data.TraderPreferences;

/**
 * The program's hub: the start creates it once and wires every service that the files reach through it.
 */
public class ClientContext implements HmdsSession
{
	private static ClientContext s_instance;

	private final Settings m_settings;
	private final TraderConfig m_config;
	private final ServiceControl m_serviceControl;
	private final MessageDispatcher m_dispatcher= new MessageDispatcher();
	private final ESignalFeed m_eSignalFeed= new ESignalFeed();
	private final MarketDataManager m_marketData;
	private final QueryRegistry m_queryRegistry= new QueryRegistry(m_dispatcher);
	private final TimeSalesContracts m_timeSales= new TimeSalesContracts(this, m_dispatcher);
	private final LiquidHoursService m_liquidHours= new LiquidHoursService(this, m_dispatcher);
	private final ContractResolver m_resolver= new ContractResolver();
	private final ContractService m_contractService;
	private final Map<String, IPriceFormatter> m_priceFormatters= new HashMap<String, IPriceFormatter>();
	private MainWindow m_mainFrame;
	private FarmConnection m_farm;
	private final QuotePage m_workspace;
	private final OrderTable m_orderTable= new ScaleItem(OrderColumns.INSTANCE.configureAll(this, new Layout("Orders"))) {};
	private final Font m_baseFont;
	private final Features m_features;
	private final WindowManager m_windowManager= new WindowManager();
	private final MessagePanes m_panes= new MessagePanes();
	private final DestinationManager m_destinationManager= new DestinationManager();
	private final OrderBook m_orderBook= new OrderBook();
	private final OrderDefaults m_orderDefaults;
	private final OrderManager m_orderManager;
	private final List<ConversionWarning> m_warnings= Collections.synchronizedList(new ArrayList<ConversionWarning>());
	private final InitNotifier m_initNotifier= new InitNotifier();
	private final PageRegistry m_pages= new PageRegistry();
	private final LoginInfo m_loginInfo;
	private final LoginState m_loginState;
	private final User m_user;
	private final Session m_session;
	private final ConfigSync m_configSync;
	private final StatusMonitor m_statusMonitor;
	private final BulletinManager m_bulletinManager;
	private ClientConnection m_connection;
	private final IdSource m_ids= new IdSource();
	private final PanelRegistry m_panelRegistry= new PanelRegistry();
	private final ServiceManager m_serviceManager= new ServiceManager();
	private final Contracts m_contracts= new Contracts(new ConnectionMonitor(m_serviceManager), new HandleCache(this));
	private final ContractRequester m_contractRequester= new ContractRequester(this);
	private final ComboResolver m_comboResolver= new ComboResolver(this);
	private final PropertySupport m_propertySupport= new PropertySupport();
	private final NewsServices m_newsServices= new NewsServices();
	private final NewsManager m_newsManager= new NewsManager();
	private final FrameFactory m_frameFactory= new FrameFactory();
	private final FeatureSelector m_featureSelector;
	private final UserSettings m_userSettings;
	private final UserProfile m_userProfile;
	/** Security-definition requests of the windows; answered sets go to the request registered under their id. */
	public final SecDefRequests secDefRequests= new SecDefRequests(this);
	private final AccountManager m_accountManager= new AccountManager(this, m_dispatcher);
	private final EventBus m_eventBus= new EventBus();
	private final WindowsSettings m_windowsSettings;
	private final ExerciseDataModel m_exerciseData;
	private final ExerciseWindowManager m_exerciseWindows;
	private final ExerciseProcessor m_exerciseProcessor;
	private final RequestService m_requestService= new RequestService(this, m_dispatcher);
	private final Selectors m_selectors;
	private final CustomerController m_customerController;
	private final FactoryBeans m_componentFactory= new FactoryBeans();
	private final Configurator m_configurator= new Configurator();
	private final TabManager m_tabManager= new TabManager();
	private final OrderActionFactory m_orderActionFactory= new OrderActionFactory(this);
	private final AttentionManager m_attentionManager= new AttentionManager();
	private final ScreenInfo m_screenInfo= new ScreenInfo();
	private final Factories m_factories;
	private final SidecarContext m_sidecarContext;
	private final SidecarManager m_sidecarManager;
	private final FontNotifier m_fontNotifier= new FontNotifier();
	private final ActionRegistry m_actionRegistry= new ActionRegistry();
	private final SecdefHandlers m_secdefHandlers= new SecdefHandlers(m_dispatcher);
	private final StateStore m_stateStore= new StateStore("state store");
	private final ServiceHub m_serviceHub= new ServiceHub(this, m_dispatcher);
	private final DividendSchedules m_dividendSchedules= new DividendSchedules();
	private final Dialogs m_dialogs;
	private final GroupManager m_groupManager;
	private final Ui m_ui= new Ui();
	private final RegionSettings m_regionSettings;
	private final MessageCenter m_messageCenter= new MessageCenter(m_dispatcher);
	private final Farms m_farms= new Farms();
	private final Urls m_urls= new Urls(m_dispatcher);
	private final Exchanges m_exchanges= new Exchanges();
	private final DeepData m_deepData= new DeepData();

	public ClientContext(Settings settings)
	{
		m_settings= settings;
		m_config= new TraderConfig(settings);
		m_serviceControl= new ServiceControl(settings);
		s_instance= this;
		m_marketData= new MarketDataManager(this, m_dispatcher);
		m_workspace= new QuotePage(this);
		m_contractService= new ContractService(this, m_dispatcher, m_resolver);
		m_baseFont= new Font(settings.get("font.name", Font.DIALOG), Font.PLAIN, settings.getInt("font.size", 12));
		m_features= new Features(settings);
		m_featureSelector= new FeatureSelector(settings);
		m_userSettings= new UserSettings(settings);
		m_userProfile= new UserProfile(settings);
		m_orderDefaults= new OrderDefaults(settings);
		m_orderManager= new OrderManager(this, m_dispatcher, m_orderBook, m_orderDefaults);
		m_loginInfo= new LoginInfo(settings.getConnectionSettings().getUserName(), new SsoSettings(settings.getBoolean("sso.enabled", true)));
		m_loginState= new LoginState(new LoginRole(settings.get("role", "trader")));
		m_user= new User(settings);
		m_session= new Session(new CloudConfig(settings));
		m_configSync= new ConfigSync(this);
		m_pages.register(m_workspace);
		m_stateStore.put(m_workspace.getName(), m_workspace.getTableLayout());
		m_statusMonitor= new StatusMonitor(this);
		m_bulletinManager= new BulletinManager(this);
		m_bulletinManager.onControlInitDone();
		m_bulletinManager.addListener(m_statusMonitor);
		m_dispatcher.register("B", new BulletinReceiver(m_bulletinManager));
		m_dispatcher.register("LO", new LegOrderReceiver(m_orderBook));
		m_dispatcher.register("NW", m_newsServices.getAggregator()::onNewsTick);
		m_windowsSettings= new WindowsSettings(settings, m_serviceHub.getStores().getSecondaryStore());
		m_exerciseData= new ExerciseDataModel(this);
		m_exerciseWindows= new ExerciseWindowManager(this);
		m_exerciseProcessor= new ExerciseProcessor(this);
		m_selectors= new Selectors(settings, m_accountManager);
		m_customerController= new CustomerController(this);
		m_configurator.register(new AttachedOrdersPage(settings.getOrderSettings().getAttachedOrderSettings()));
		m_configurator.register(new PersistentOrderTicketSettingsPanel(settings.getTraderSettings().getPersistentOrderTicketConfig()));
		m_configurator.register(new IntegratedTicketConfigItem(settings.getChartSettings().getWindowSettings().getChartWindowConfig()));
		for(String secType : OrderPanel.SEC_TYPES)
			m_configurator.register(new PresetsPage(secType, m_orderDefaults));
		m_componentFactory.register(PopupFactory.FACTORY_NAME, new AdditionalParametersPopupFactoryCreator());
		m_factories= new Factories(this);
		m_sidecarContext= new SidecarContext(this, m_dispatcher);
		m_sidecarManager= new SidecarManager(this);
		m_dialogs= new Dialogs(settings);
		m_groupManager= new GroupManager(m_accountManager, settings);
		m_regionSettings= new RegionSettings(settings);
		m_eventBus.addListener(event -> Logger.info("Feature used: " + event));
		m_dispatcher.register("CH", message -> {
			final ChooseRequest request= new ChooseRequest(message);
			SwingUtilities.invokeLater(() -> m_exerciseWindows.onChoose(request, request.getMessageId(), request.getOptionIndex()));
		});
	}

	/** The scanner's parameters, scans and histograms at the back-end. */
	public SidecarContext getSidecarContext()
	{
		return m_sidecarContext;
	}

	/** Tells the windows of changes of the program's font. */
	public FontNotifier getFontNotifier()
	{
		return m_fontNotifier;
	}

	/** Opens scanner sidecars and keeps their templates. */
	public SidecarManager getSidecarManager()
	{
		return m_sidecarManager;
	}

	/** The login's accounts and their data from the back-end. */
	public AccountManager getAccountManager()
	{
		return m_accountManager;
	}

	/** The login's own account; an advisor's master account. */
	public String getAccountId()
	{
		return m_accountManager.getAccountCode();
	}

	/** The account the account windows show. */
	public String getSelectedAccount()
	{
		return m_accountManager.getSelectedAccount();
	}

	/** An advisor's login, whose windows work on the accounts it manages. */
	public boolean isExerciseMode()
	{
		return m_accountManager.isAdvisor();
	}

	/** Selects the account and asks for its data (once with snapshot, else kept up to date). */
	public void subscribeAccount(String account, boolean snapshot)
	{
		m_accountManager.subscribe(account, snapshot);
	}

	public void requestAccount(AccountSpec spec, boolean snapshot)
	{
		m_accountManager.request(spec, snapshot);
	}

	/** The option positions of the accounts, for the exercise window. */
	public ExerciseDataModel getDataModel()
	{
		return m_exerciseData;
	}

	public ExerciseWindowManager getExerciseWindowManager()
	{
		return m_exerciseWindows;
	}

	/** Exercise and lapse instructions, from the exercise window or a file. */
	public ExerciseProcessor getExerciseProcessor()
	{
		return m_exerciseProcessor;
	}

	/** Whether the windows of their own were open at the end, and where. */
	public WindowsSettings getWindowsSettings()
	{
		return m_windowsSettings;
	}

	/** The data feeds the windows subscribe to, such as the customer panel's. */
	public Selectors getSelectors()
	{
		return m_selectors;
	}

	public boolean isEnabled(SelectorKey key)
	{
		return m_selectors.isEnabled(key);
	}

	/** Items asked for by index, such as news items. */
	public RequestService getRequestService()
	{
		return m_requestService;
	}

	/** Whether the windows offer help (settings key help.enabled, default on). */
	public boolean isHelpEnabled()
	{
		return m_settings.getBoolean("help.enabled", true);
	}

	/** The customer panel: the selected account's dashboard. */
	public CustomerController getCustomerController()
	{
		return m_customerController;
	}

	/** The factories of the feature windows, such as the model balance window. */
	public Factories getFactories()
	{
		return m_factories;
	}

	public ActionRegistry getActionRegistry()
	{
		return m_actionRegistry;
	}

	/** Announces the features used. */
	public EventBus getEventBus()
	{
		return m_eventBus;
	}

	/** Runs tasks once the start has opened the main window. */
	public InitNotifier getInitNotifier()
	{
		return m_initNotifier;
	}

	/** The bulletins the back-end pushes (35=B). */
	public BulletinManager getBulletinManager()
	{
		return m_bulletinManager;
	}

	public StatusMonitor getStatusMonitor()
	{
		return m_statusMonitor;
	}

	/** Whether the bulletin menu item flashes while bulletins are unread. */
	public boolean isBulletinFlashEnabled()
	{
		return m_config.getPreferences().m_flashBulletin;
	}

	/** Without windows (settings key background): bulletins are kept but nobody listens to them. */
	public boolean isBackgroundMode()
	{
		return m_settings.getBoolean("background", false);
	}

	/** The settings kept in the cloud store. */
	public ConfigSync getConfigSync()
	{
		return m_configSync;
	}

	public Session getSession()
	{
		return m_session;
	}

	public User getUser()
	{
		return m_user;
	}

	/** The program's pages, the quote monitor first. */
	public PageRegistry getPages()
	{
		return m_pages;
	}

	public LoginInfo getLoginInfo()
	{
		return m_loginInfo;
	}

	/** The role of the login (settings key role, default trader). */
	public LoginState getLoginState()
	{
		return m_loginState;
	}

	/** The connection to the back-end that features send their messages through; set with the farm. */
	public ClientConnection getConnection()
	{
		return m_connection;
	}

	public boolean isConnected()
	{
		return m_farm != null && m_farm.hasActiveConnection();
	}

	/** Not connected to the back-end. */
	public boolean isOffline()
	{
		return !isConnected();
	}

	/** Creates the order lines and takes them through the order processor to the back-end. */
	public OrderManager getOrderManager()
	{
		return m_orderManager;
	}

	/** Every order line of the session. */
	public OrderBook getOrderBook()
	{
		return m_orderBook;
	}

	/** The values typed into order cells that could not be read, until the orders are transmitted. */
	public List<ConversionWarning> getWarnings()
	{
		return m_warnings;
	}

	public Features getFeatures()
	{
		return m_features;
	}

	/** The feature level is part of the user's subscription (settings key of the level, default on). */
	public boolean isAllowed(SelectorLevel level)
	{
		return m_features.isAllowed(level);
	}

	/** The account is suspended (settings key suspended): orders skip the presets checks. */
	public boolean isSuspended()
	{
		return m_settings.getBoolean("suspended", false);
	}

	/** Attached orders skip the check of their units against the contract (settings key order.skipUnitCheck). */
	public boolean isUnitCheckSkipped()
	{
		return m_settings.getBoolean("order.skipUnitCheck", false);
	}

	public WindowManager getWindowManager()
	{
		return m_windowManager;
	}

	/** The message panes of the windows. */
	public MessagePanes getPanes()
	{
		return m_panes;
	}

	public DestinationManager getDestinationManager()
	{
		return m_destinationManager;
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

	/** The order lines of the main window's order table. */
	public OrderTable getOrderTable()
	{
		return m_orderTable;
	}

	public MessageDispatcher getDispatcher()
	{
		return m_dispatcher;
	}

	public MarketDataManager getMarketData()
	{
		return m_marketData;
	}

	/** Contract searches at the back-end. */
	public ContractService getContractService()
	{
		return m_contractService;
	}

	/** One contract handle per contract definition. */
	public ContractResolver getResolver()
	{
		return m_resolver;
	}

	/** The eSignal feed, which the start connects when the settings choose it. */
	public ESignalFeed getESignalFeed()
	{
		return m_eSignalFeed;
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

	/** Feeds a message given as fields into the inbound path, as if the back-end had sent it. */
	public void processMessage(FixFieldMap fields)
	{
		process(new FixMessage(fields.toText()));
	}

	/** Feeds a message given as tag=value text into the inbound path, as if the back-end had sent it. */
	public void injectMessage(String text)
	{
		process(new FixMessage(text));
	}

	/** The start hands over the farm connection that carries the requests. */
	public void setFarm(FarmConnection farm)
	{
		m_farm= farm;
		m_connection= new ClientConnection(farm);
		m_farms.add(farm);
	}

	/** The time and sales subscriptions and tick queries of the tapes. */
	public TimeSalesContracts getTimeSalesContracts()
	{
		return m_timeSales;
	}

	/** History queries waiting for their answers, by query id. */
	public QueryRegistry getQueryRegistry()
	{
		return m_queryRegistry;
	}

	public void submitQuery(Query query, QuerySeries series)
	{
		sendRequest(m_queryRegistry.createQuery(query));
	}

	public void submitCancel(CancelQuery cancel, QuerySeries series)
	{
		sendRequest(m_queryRegistry.createCancel(cancel));
	}

	public LiquidHoursService getLiquidHoursService()
	{
		return m_liquidHours;
	}

	public void sendRequest(Request request)
	{
		m_farm.sendOrQueueMessage(request.encode());
	}

	/** Ids unique in the session, such as the numbers of the chart panels. */
	public IdSource getIds()
	{
		return m_ids;
	}

	/** The data sources of the open chart panels, by panel name. */
	public PanelRegistry getPanelRegistry()
	{
		return m_panelRegistry;
	}

	/** The features switched on in the settings (keys feature.*). */
	public FeatureSelector getFeatureSelector()
	{
		return m_featureSelector;
	}

	public boolean isFeatureEnabled(FeatureIds feature)
	{
		return m_featureSelector.isEnabled(feature);
	}

	/** The known contracts and the connection their data comes over. */
	public Contracts getContracts()
	{
		return m_contracts;
	}

	public UserSettings getUserSettings()
	{
		return m_userSettings;
	}

	/** Makes the actions by which one window opens another. */
	public OrderActionFactory getOrderActionFactory()
	{
		return m_orderActionFactory;
	}

	/** Keeps what asks for the user's attention. */
	public AttentionManager getAttentionManager()
	{
		return m_attentionManager;
	}

	/** The screen the windows are shown on. */
	public ScreenInfo getScreenInfo()
	{
		return m_screenInfo;
	}

	/** What the login subscribed to. */
	public UserProfile getUserProfile()
	{
		return m_userProfile;
	}

	public FrameFactory getFrameFactory()
	{
		return m_frameFactory;
	}

	/** The farm services available now: the history service of the charts comes with the connection. */
	public ServiceManager getServiceManager()
	{
		return m_serviceManager;
	}

	public ContractRequester getContractRequester()
	{
		return m_contractRequester;
	}

	public ComboResolver getComboResolver()
	{
		return m_comboResolver;
	}

	public void registerHistoryRequest(String pairSetId, HistoryRequest request)
	{
		secDefRequests.register(pairSetId, request);
	}

	/** Runs the task on the event thread once the connection is up, at once when it is. */
	public void runWhenReady(final Runnable task)
	{
		m_serviceManager.addServiceListener(new ServiceListener()
		{
			private boolean m_done;

			public void onServiceAvailable(ServiceType type)
			{
				if(type != ServiceType.HISTORICAL_DATA || m_done)
					return;
				m_done= true;
				m_serviceManager.removeServiceListener(this);
				task.run();
			}
		});
	}

	public PropertySupport getPropertySupport()
	{
		return m_propertySupport;
	}

	public NewsServices getNewsServices()
	{
		return m_newsServices;
	}

	public NewsManager getNewsManager()
	{
		return m_newsManager;
	}

	public void onImageSaved(String fileName)
	{
		Logger.info("Chart image saved to " + fileName);
	}

	/** The beans the start registers by name, such as the order tables' popup factory. */
	public FactoryBeans getComponentFactory()
	{
		return m_componentFactory;
	}

	/** The pages of the settings dialog. */
	public Configurator getConfigurator()
	{
		return m_configurator;
	}

	/** The listener hears when a settings page of the section stores its settings. */
	public void addConfigListener(String section, ConfigurationListener listener)
	{
		m_configurator.addListener(section, listener);
	}

	public void removeConfigListener(String section, ConfigurationListener listener)
	{
		m_configurator.removeListener(section, listener);
	}

	public TraderPreferences getPreferences()
	{
		return m_config.getPreferences();
	}

	/** The trading windows that show the order tables. */
	public TabManager getTabManager()
	{
		return m_tabManager;
	}

	/** The health-trader mode (settings key healthTrader): the order lines open the extended order entry. */
	public static boolean isHealthTraderMode()
	{
		return s_instance.m_settings.getBoolean("healthTrader", false);
	}

	/** The height of the rows of the order editors (settings key table.rowHeight). */
	public static int getRowHeight()
	{
		return s_instance.m_settings.getInt("table.rowHeight", 16);
	}

	/** Handlers of security-definition answers by request id. */
	public SecdefHandlers getSecdefHandlers()
	{
		return m_secdefHandlers;
	}

	/** The layouts the windows saved. */
	public StateStore getStateStore()
	{
		return m_stateStore;
	}

	/** The desk tree and fundamentals services and the layout stores. */
	public ServiceHub getServiceHub()
	{
		return m_serviceHub;
	}

	public DividendSchedules getDividendSchedules()
	{
		return m_dividendSchedules;
	}

	/** The dialogs of last used windows and new features. */
	public Dialogs getDialogs()
	{
		return m_dialogs;
	}

	/** The advisor has account groups (settings key account.groups). */
	public boolean hasGroups()
	{
		return m_groupManager.hasGroups();
	}

	public GroupManager getGroupManager()
	{
		return m_groupManager;
	}

	/** The panels of the main window that other parts act on. */
	public Ui getUi()
	{
		return m_ui;
	}

	public RegionSettings getRegionSettings()
	{
		return m_regionSettings;
	}

	/** The messages for the user, such as DVP instructions. */
	public MessageCenter getMessageCenter()
	{
		return m_messageCenter;
	}

	/** The farm connections by the data they serve. */
	public Farms farms()
	{
		return m_farms;
	}

	/** The web addresses the back-end sends. */
	public Urls urls()
	{
		return m_urls;
	}

	/** The exchanges and the market data permissions there. */
	public Exchanges exchanges()
	{
		return m_exchanges;
	}

	/** The deep data channel. */
	public DeepData deepData()
	{
		return m_deepData;
	}
}
