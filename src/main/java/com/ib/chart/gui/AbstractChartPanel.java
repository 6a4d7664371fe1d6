/*
 * Hosts one chart in a Swing panel and drives its life cycle: restore resolves contract handles
 * and sends the contract requests, startIfReady runs once none are pending, and createChart checks
 * the primary contract and trading schedule before leading to onCreated, which builds the
 * ChartView and starts updates. Query callbacks (onBeginningOfQuery, onEndAllQuery) gate refreshes
 * through permissionsPending and dataReady. reset, restart, redraw and rebuild tear down and
 * rebuild the view at different depths. ChartData, ChartPainter and the two axes are shared
 * through all of these steps, and chart events wait in a sorted map whose first entry by event
 * type order is the one shown. destroy unregisters listeners in a fixed order and finally drops
 * the host.
 */
package com.ib.chart.gui;

import com.ib.chart.ChartHost;
import com.ib.chart.ChartSettingsModel;
import com.ib.chart.ChartWindow;
import com.ib.chart.CompositeLegCallback;
import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.ChartPainterBuilder;
import com.ib.chart.charting.ChartPainterDefaults;
import com.ib.chart.charting.PrintPainterDefaults;
import com.ib.chart.charting.ZoomTool;
import com.ib.chart.charting.axis.DateAxis;
import com.ib.chart.charting.axis.PriceAxis;
import com.ib.chart.charting.gui.ChartEntities;
import com.ib.chart.charting.gui.ChartGuiContext;
import com.ib.chart.charting.gui.ChartLayerUI;
import com.ib.chart.charting.gui.ChartOverlay;
import com.ib.chart.charting.gui.ChartView;
import com.ib.chart.charting.gui.InteractionHandler;
import com.ib.chart.charting.tooltip.Tooltip;
import com.ib.chart.data.ChartData;
import com.ib.chart.execution.ExecutionManager;
import com.ib.chart.order.OrderManager;
import com.ib.chart.settings.gui.GoToDialog;
import com.ib.chart.settings.gui.SettingsDialog;
import com.ib.chart.settings.gui.SettingsEditor;
import com.ib.chart.trader.ChartTrader;

import feature.lh.FeatureUpdate;
import feature.lineup.LineupPanel;
import feature.mdbuttons.MarketDataButtons;
import feature.rss.AggregatorSource;
import feature.rss.FeedListener;
import feature.rss.FeedSubscription;
import feature.selector.FeatureIds;
import feature.selector.FeatureListener;

import generictick.TickTypes;

import solleza.BarMath;
import solleza.ChartDataModel;
import solleza.ChartEventType;
import solleza.HistoryUpdate;
import solleza.HmdsSession;
import solleza.IHmdsDataClient$DelayedState;
import solleza.QueryListener;
import solleza.QueryTimer;
import solleza.update.DataEvent;
import solleza.indicator.IndicatorUtil;
import solleza.misc.ContractFilter;
import solleza.settings.Defaults;
import solleza.settings.Preset;
import solleza.settings.SettingsType;
import solleza.settings.TimePeriod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.ContractChecks;
import jclient.QuoteListener;
import jclient.RequestTarget;
import jclient.TradingHours;
import jclient.ValueHandle;
import jclient.record.ConnectionListener;
import jclient.record.KeepAlivePreference;

import jalrorio.ConidExchangeComboKey;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

import jfix.ConidExchangePair;
import jfix.ContractClassifier;
import jfix.PairSet;
import jfix.VolType;

import cybezo.HandleCache;
import cybezo.HistoryRequest;
import cybezo.data.ChartDataSource;
import cybezo.data.ScheduleCallback;
import cybezo.data.StyledLabel;
import cybezo.data.WeeklySchedule;
import solleza.freechartbridge.ChartSeries;
import cybezo.hotkey.HotkeyHandler;
import cybezo.hotkey.HotkeyProvider;
import cybezo.settings.ChartWindowConfig;

import pelbetec.HotkeyTarget;
import pelbetec.selection.HotkeySelection;

import ji18n.Language;

import belvalio.chart.AbstractCompositeChartData;
import belvalio.chart.ChartContractData;
import belvalio.chart.ChartSettingsException;
import belvalio.chart.CompositeChartContractData;
import belvalio.chart.GraphKey;
import belvalio.chart.GraphKeyOrderComparator;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsGraphSettingsMap;

import veldaren.Toolbar;
import veldaren.wintab.grid.WintabViewMode;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.Logger;
import jutils.TimeSource;
import jutils.thread.ThrottledRunner;

import org.jdesktop.jxlayer.JXLayer;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;

import trader.action.ActionContext;
import trader.action.ActionHandler;
import trader.action.ActionSink;
import trader.common.AccountSource;
import trader.common.Panels;
import trader.common.UiTexts;
import trader.common.factory.FactoryItem;
import trader.common.hotkey.HotkeyBinding;
import trader.common.quote.QuoteTable;
import trader.common.tag.Tags;

import obtator.jconnection.DisconnectReason;
import obtator.jutils.ColorUtil;
import obtator.jutils.DebugFlags;
import obtator.jutils.thread.DelayedRunner;
import obtator.trader.common.Destroyable;

/**
 * Panel that displays a chart.
 */
public abstract class AbstractChartPanel extends JPanel implements ChartContext, ChartGuiContext, HotkeyTarget,
		PropertyChangeListener, ActionHandler, Destroyable {
	/**
	 * getPanelName appends the panel id to this prefix, so panel id 7 is named ChartPanel7; that
	 * name keys the panel registry and tags the debug log lines.
	 */
	public static final String CHART_PANEL_NAME = "ChartPanel";
	/**
	 * Pattern shared by the display and chart date formats; the two differ only in the time zone
	 * applyTimeZone gives each of them.
	 */
	private static final String DATE_TIME_FORMAT = "MM/dd/yy HH:mm:ss";
	/**
	 * Minimum time in milliseconds canRefresh wants since lastRefreshTime; the test is strictly
	 * greater, so a refresh exactly 5000 ms after the last one is refused.
	 */
	public static final int REFRESH_INTERVAL_MS = 5000;
	private static final boolean DISABLED_FLAG = false;
	private static final int DEFAULT_SPACING = 4;

	/**
	 * The same two axis objects go to ChartData and to ChartPainter in the constructor, so both
	 * work on one scale; printChart reuses the price axis but builds its own date axis, and
	 * destroy disposes both.
	 */
	private DateAxis bottom = new DateAxis();
	private PriceAxis left = new PriceAxis();
	private final ChartData chartData;
	private final ChartPainter chartPainter;
	private final ZoomTool zoomTool;
	private ChartDataSource dataSource;
	private JFrame frame;
	private SettingsDialog settingsDialog;
	private ChartHost chartHost;
	/**
	 * Drawn once from the session's id source in the constructor; it keeps the panel name unique,
	 * which registering and unregistering in the panel registry rely on.
	 */
	private final int panelId;
	/**
	 * Goes to RESTORED in restore, back to INIT in reset, to CREATED in onCreated and to DESTROYED
	 * in destroy; being volatile, a write made on one thread is seen by isDestroyed and isCreated
	 * checks on another.
	 */
	private volatile AbstractChartContentPanel$State state = AbstractChartContentPanel$State.INIT;
	/**
	 * Used for text the user reads; applyTimeZone gives it the requested zone even for daily bars,
	 * where chartDateFormat and the static formats switch to GMT.
	 */
	private final DateFormat displayDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
	private final DateFormat chartDateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
	/**
	 * Static, so these formats are one set for all panels: applyTimeZone on any panel also resets
	 * their zone for every other panel.
	 */
	protected static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd");
	protected static final SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	/**
	 * Kept in the chart time zone by applyTimeZone; getVisibleDateRange loads the left edge into
	 * it to read that edge's year.
	 */
	protected final GregorianCalendar calendar = new GregorianCalendar();
	protected final ClientContext session;
	/**
	 * Keys of the graphs that are neither hidden nor secondary, in GraphKeyOrderComparator order,
	 * refilled by collectGraphKeys; the element at index 0 is treated as the primary graph by
	 * checkNoTrading and onGoToNow.
	 */
	private final Vector graphKeys = new Vector();
	/**
	 * Keys of secondary graphs, hidden or not, sorted with the same comparator as graphKeys.
	 */
	private final Vector secondaryGraphKeys = new Vector();
	/**
	 * Outstanding contract lookups counted by requestContracts: one per composite graph, one per
	 * combo and one for the whole batch of security definitions; onContractResolved counts down,
	 * and canDraw refuses while the count is above zero.
	 */
	private int pendingRequests;
	/**
	 * Lets checkNoDataBefore show its warning once per chart creation; onCreated sets it, and the
	 * warning itself or showStatusMessage with text clears it.
	 */
	private boolean noHitsPending = true;
	/**
	 * Same one-shot rule for the contract-adjustment warning in checkContractAdjustment, set again
	 * by onCreated.
	 */
	private boolean showContractAdjWarning = true;
	/**
	 * Set once applyContractTimeZone has applied an expired contract's zone, so that step runs
	 * once per creation; onCreated clears it.
	 */
	private boolean stopped = false;
	/**
	 * While set, checkNoTrading shows nothing; checkNoTrading and showStatusMessage set it,
	 * onCreated clears it. It starts true, so no no-trading message appears before the first
	 * creation.
	 */
	private boolean pendingRedraw = true;
	/**
	 * Set by markDisconnected and cleared by onReconnected and onCreated; canRefresh refuses while
	 * it is set.
	 */
	private boolean disconnected = false;
	/**
	 * when set, a parameter change restarts the chart instead of rebuilding it.
	 */
	private boolean autoRedraw = true;
	/**
	 * Wall time of the last refreshChart run, zero before the first one; canRefresh and
	 * getTimeSinceRefresh measure from it.
	 */
	private long lastRefreshTime;
	/**
	 * true, if the chart is ready to receive real-time updates.
	 */
	private boolean dataReady;
	/**
	 * Raised by each reset call that gets past its destroyed check, including the one destroy
	 * makes, and exposed through getRedrawCount.
	 */
	private int redrawCount = 0;
	/**
	 * Wall time at which onCreated ran, taken from TimeSource; onGoTo falls back to it minus the
	 * visible period when there is no scroll edge.
	 */
	private long sessionStartTime;

	/**
	 * Holds the chart layer in the center and the toolbar at the bottom; reset, redraw, rebuild
	 * and showContent empty it before refilling it.
	 */
	private final JPanel contentPanel = new JPanel(new BorderLayout());

	protected ChartView chartView;
	private JXLayer chartLayer;
	private ChartLayerUI chartLayerUi;
	private final ChartController chartController;
	private final Toolbar toolbar;
	private final InteractionHandler interactionHandler;
	protected OrderManager orderManager;
	protected ExecutionManager executionManager;
	private AccountSource accountSource;
	private ChartSettingsModel settingsModel;
	/**
	 * set at the end of a query or after a permissions change, cleared when a query starts.
	 */
	private boolean permissionsPending;
	/**
	 * Primary contract source, also returned by getContractSource; its isMissing check stops
	 * startIfReady, canDraw and createChart.
	 */
	private GraphContractController primaryHandler;
	private TradingHours tradingHours;
	/**
	 * Schedule callback that createChart registers when the chart has to wait for a schedule;
	 * removeScheduleCallback, called from reset, unregisters it so it is not left registered
	 * across restarts.
	 */
	private ScheduleCallback settingsListener;

	/**
	 * A HashSet, so a listener added twice is held once, and the order in which fireQueryStarted
	 * and fireQueryFinished reach listeners is unspecified.
	 */
	private final Set<DataListener> dataListeners = new HashSet<>();

	/**
	 * TreeMap keyed by the ChartEventType enum, so keys sort by declaration order; showTopEvent
	 * shows the first key, and adding a type again replaces its message.
	 */
	private SortedMap eventMessages = new TreeMap();
	/**
	 * Time in milliseconds at which each event type was last added; removeEvent and clearEvents
	 * drop entries here together with eventMessages.
	 */
	private Map eventTimes = new HashMap();

	/**
	 * Restarted by each refreshChart; 5000 ms later it runs RefreshTimerAction.
	 */
	private final DelayedRunner refreshTimer = DelayedRunner.create(5000, new RefreshTimerAction(this));
	private final Runnable refreshTask = new RefreshTask(this);
	/**
	 * scheduleRefresh(false) goes through this runner, built with 250 ms around refreshTask;
	 * destroy shuts it down.
	 */
	private final ThrottledRunner throttleTimer = ThrottledRunner.create(250, refreshTask);

	/**
	 * this observer is used to reflect graph settings changes in chart data.
	 */
	protected final Observer settingsObserver = new SettingsObserver(this);
	private final QueryListener queryListener = new QueryListenerImpl(this);
	/**
	 * Timer built on queryListener; stopQueryTimer cancels it at a new trading day, a reset or a
	 * creation, and checkPrimaryClosed stops it.
	 */
	private final QueryTimer queryTimer = new QueryTimer(queryListener);
	/**
	 * Handle whose tick source carries quoteListener for news ticks, kept so unsubscribeFeed
	 * removes the listener from the same source it was added to.
	 */
	private ValueHandle selectedContract;

	/**
	 * Null while no news subscription exists; unsubscribeFeed uses that to skip the teardown.
	 */
	private FeedSubscription feedSubscription;
	private final FeedListener feedListener = new FeedListenerImpl(this);

	private final QuoteListener quoteListener = new QuoteListenerImpl(this);

	private final FeatureListener featureListener = new FeatureListenerImpl(this);

	/**
	 * requestServices flips this with getAndSet, so the service listener is added only once until
	 * the flag is reset; refreshPendingOf gives package code access to it.
	 */
	private final AtomicBoolean refreshPending = new AtomicBoolean();

	private final ServiceListener serviceListener = new ServiceListenerImpl(this);

	/**
	 * Created in onCreated only while still null, so at most one is registered with the session's
	 * property support; destroy removes it.
	 */
	private PropertyChangeListener propertyListener;
	private final MarketDataButtons marketDataButtons;
	private final ConnectionListener connectionListener = new ConnectionListenerImpl(this);
	/**
	 * when set, most guards and follow-up steps are skipped.
	 */
	public static boolean skipChecks;

	public ClientContext getSession() {
		return session;
	}

	/**
	 * Reads through chartHost, which destroy sets to null; after destroy this call, and every
	 * method that reaches the window config through it, throws NullPointerException.
	 */
	public ChartWindowConfig getWindowConfig() {
		return chartHost.getConfig();
	}

	public TwsChartSettings getChartSettings() {
		return chartData.getSettings();
	}

	public ChartPainter getChartPainter() {
		return chartPainter;
	}

	public List getGraphKeys() {
		return graphKeys;
	}

	public List getSecondaryGraphKeys() {
		return secondaryGraphKeys;
	}

	public ChartData getChartData() {
		return chartData;
	}

	public HistoryUpdate getHistoryUpdate() {
		return chartData.getHistoryUpdate();
	}

	public boolean isDataReady() {
		return dataReady;
	}

	public boolean isAutoRedraw() {
		return autoRedraw;
	}

	public DateFormat getDisplayDateFormat() {
		return displayDateFormat;
	}

	public long getLastUpdateTime() {
		return chartData.getLastUpdateTime();
	}

	public long getSessionStartTime() {
		return sessionStartTime;
	}

	public ChartView getChartView() {
		return chartView;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public OrderManager getOrderManager() {
		return orderManager;
	}

	public ChartHost getChartHost() {
		return chartHost;
	}

	public ChartDataSource getDataSource() {
		return dataSource;
	}

	public boolean isDestroyed() {
		return state == AbstractChartContentPanel$State.DESTROYED;
	}

	public boolean isCreated() {
		return state == AbstractChartContentPanel$State.CREATED;
	}

	public AbstractChartContentPanel$State getState() {
		return state;
	}

	public AccountSource getAccountSource() {
		return accountSource;
	}

	public boolean isStopped() {
		return stopped;
	}

	public ContractSource getContractSource() {
		return primaryHandler;
	}

	public ExecutionManager getExecutionManager() {
		return executionManager;
	}

	public TradingHours getTradingHours() {
		return tradingHours;
	}

	public InteractionHandler getInteractionHandler() {
		return interactionHandler;
	}

	/**
	 * The painter doubles as hotkey handler; buildChartView hands it to each new ChartView.
	 */
	protected HotkeyHandler getHotkeyHandler() {
		return chartPainter;
	}

	public PriceAxis getPriceAxis() {
		return left;
	}

	public ZoomTool getZoomTool() {
		return zoomTool;
	}

	/**
	 * The base panel has no zoom, so zoomTool stays null; this and the other overridable flags are
	 * called from this class's constructor, before a subclass's own fields are set, so overrides
	 * must not rely on those fields.
	 */
	public boolean isZoomEnabled() {
		return false;
	}

	public boolean isTradingEnabled() {
		return false;
	}

	public MarketDataButtons getMarketDataButtons() {
		return marketDataButtons;
	}

	/**
	 * @return unique name of this chart panel.
	 */
	public String getPanelName() {
		return CHART_PANEL_NAME + panelId;
	}

	public int getRedrawCount() {
		return redrawCount;
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isInteractive() {
		return true;
	}

	public ContractFilter getContractFilter() {
		return null;
	}

	public void setLineMode(boolean flag) {
		chartData.setLineMode(flag);
	}

	public void setAutoRedraw(boolean flag) {
		autoRedraw = flag;
	}

	public void setTradingHours(TradingHours tradingHours1) {
		tradingHours = tradingHours1;
	}

	public QuoteTable getQuoteTable() {
		return null;
	}

	public ChartTrader getChartTrader() {
		return null;
	}

	public boolean isInLayout() {
		return false;
	}

	public void onAddAnotherChart() {
	}

	public void onOpenChartTrader() {
	}

	public void onActivated() {
	}

	protected void disposeExtras() {
	}

	public void updateButtons() {
	}

	public HotkeyBinding getHotkeyBinding() {
		return null;
	}

	public HotkeyProvider getHotkeyProvider() {
		return null;
	}

	public ActionContext getActionContext() {
		return null;
	}

	protected void onLayout() {
	}

	public void onGraphSelected(GraphKey key) {
	}

	public boolean isTradable() {
		return false;
	}

	public void onConfigure() {}

	/** A frozen chart takes no live bars: it is not real time. */
	public boolean isFrozen() {
		return !isRealTime();
	}

	/** Opens the settings page of the key; node names the settings whose listeners hear when the page stores them. */
	protected void notifyServiceEvent(String node, String key) {
		// The configurator receives only key, as a one-element path opened over this panel's
		// window; node appears in the log line alone.
		Logger.info(getPanelName() + " opens the " + node + " settings " + key);
		session.getConfigurator().openPath(getWindow(), new String[]{key});
	}

	/** After a redraw, the panel lays out its new chart view. */
	protected void checkRedrawReady() {
		validate();
	}

	/** Lays the chart out in its host again. */
	public void relayout() {
		updateHost();
	}

	/** Shows the bars outside the regular trading hours too, or not; a change asks for the data again. */
	public void setExtendedHours(boolean extended) {
		// Returns early when the setting already matches: with regular hours only true and
		// extended false the two differ and nothing happens; with extended true they are equal,
		// regular hours only becomes false and the chart restarts.
		if (getChartSettings().isRegularTradingHoursOnly() != extended) {
			return;
		}
		getChartSettings().setRegularTradingHoursOnly(!extended);
		restart();
	}

	protected abstract void displayMessage(StyledLabel text);

	public AbstractChartPanel(TwsChartSettings settings, ChartHost host, AccountSource accountSource) {
		// Builds MarketDataButtons with MarketDataType.TOP and KeepAlivePreference.AS_IS and hands
		// over to the full constructor.
		this(settings, host, new MarketDataButtons(MarketDataType.TOP, KeepAlivePreference.AS_IS, false), accountSource);
	}

	public AbstractChartPanel(TwsChartSettings settings, ChartHost host, MarketDataButtons marketDataButtons1, AccountSource accountSource) {
		super(new BorderLayout());
		session = ClientContext.getInstance();
		this.chartHost = host;
		// The id is taken before anything is registered, since getPanelName needs it.
		this.panelId = session.getIds().next();
		this.marketDataButtons = marketDataButtons1;
		this.marketDataButtons.setOwner(this);

		// ChartData takes the data source, so the source is made first; the source also receives
		// this panel.
		this.dataSource = new ChartDataSource(this);
		// chartData receives the accountSource argument, while the field is set on the next line
		// to a ChartAccountSource built on this panel.
		this.chartData = new ChartData(dataSource, settings, bottom, left, getWindowConfig(), usesDashedItems(), this.marketDataButtons, accountSource);
		this.chartData.addListener(this);
		this.accountSource = new ChartAccountSource(this);
		this.primaryHandler = new GraphContractController(this, getWindowConfig());

		this.settingsModel = new ChartSettingsModel(chartData.getSettings());
		this.orderManager = new OrderManager(session, settingsModel, chartData, host.getConfig(), isCustomPainter());
		this.executionManager = new ExecutionManager(session, settingsModel, chartData);
		// The painter needs both managers and the shared axes, so those are built before it;
		// createPainterBuilder is an overridable call made during construction.
		this.chartPainter = new ChartPainter(this, chartData, bottom, left, orderManager, executionManager, getWindowConfig(), this, false, createPainterBuilder(host.getConfig()), true);
		// zoomTool is null whenever isZoomEnabled is false, so each later use of it sits behind an
		// isZoomEnabled check.
		this.zoomTool = isZoomEnabled() ? new ZoomTool(chartData, new ZoomCallback(this)) : null;

		settings.setConfig(getWindowConfig());

		// The interaction handler is built on the painter and then handed back to it, so each
		// holds the other.
		this.interactionHandler = new InteractionHandler(this, chartPainter);
		this.chartController = new ChartController(chartPainter, interactionHandler);
		this.toolbar = new Toolbar(chartController);
		this.contentPanel.addMouseWheelListener(new MouseWheelHandler(this));
		this.chartPainter.setInteractionHandler(interactionHandler);
		// Registered under the panel name; destroy unregisters it by that same name.
		session.getPanelRegistry().register(getPanelName(), dataSource);
		// These two listeners are removed again in destroy.
		session.getFeatureSelector().addListener(FeatureIds.NEWS_FEED, featureListener);
		session.getContracts().getConnectionMonitor().addListener(connectionListener);

		if (skipChecks) {
			DebugFlags.active = !DebugFlags.active;
		}
	}

	/**
	 * @return true, if the chart may be refreshed now.
	 */
	public boolean canRefresh() {
		if (skipChecks) {
			return isDestroyed();
		}
		if (isDestroyed()) {
			return false;
		}
		// permissionsPending is true only from the end of a query, or a permissions change, until
		// the next query begins, so no refresh is started while a query runs.
		if (!permissionsPending) {
			return false;
		}
		if (!canDraw()) {
			return false;
		}
		if (disconnected) {
			return false;
		}

		// enough delay has expired
		long delta = System.currentTimeMillis() - lastRefreshTime;
		return delta > REFRESH_INTERVAL_MS;
	}

	/**
	 * Width over height: an 800 by 400 panel gives 2.0; a zero height returns 1.0 instead of
	 * dividing by zero.
	 */
	public double getAspectRatio() {
		int height;
		if (skipChecks) {
			height = getHeight();
		} else {
			height = getHeight();
			if (height == 0) {
				return 1.0;
			}
			height = getWidth();
		}

		return (double) height / getHeight();
	}

	protected SettingsDialog openSettingsDialog() {
		// Collects the graph keys first so the dialog starts from the current graph list; the new
		// dialog replaces settingsDialog, which destroy cancels and disposes.
		collectGraphKeys();

		this.settingsDialog = SettingsDialog.create(this);
		return settingsDialog;
	}

	protected ChartPainterBuilder createPainterBuilder(ChartWindowConfig config) {
		// Called from the constructor with the host's config; the base panel ignores the config
		// and returns the shared default builder.
		return ChartPainterDefaults.DEFAULT;
	}

	/**
	 * @param immediate true runs the refresh on the next event cycle instead of throttling it
	 */
	public void scheduleRefresh(boolean immediate) {
		// An immediate request runs refreshTask on the next event cycle and bypasses the throttle;
		// otherwise throttleTimer schedules it.
		if (immediate) {
			Logger.invokeLater(refreshTask);
			if (!skipChecks) {
				return;
			}
		}
		throttleTimer.schedule();
	}

	public void addDataListener(DataListener listener) {
		dataListeners.add(listener);
	}

	public void removeDataListener(DataListener listener) {
		dataListeners.remove(listener);
	}

	public void clearDataListeners() {
		dataListeners.clear();
	}

	public void fireQueryStarted() {
		// The query event is posted before listeners hear of the query; fireQueryFinished removes
		// it only after they have been told.
		addEvent(ChartEventType.HMDS_QUERY);

		for (DataListener listener : dataListeners) {
			listener.onQueryStarted();

			if (skipChecks) {
				break;
			}
		}
	}

	public boolean isRealTime() {
		return getChartSettings().isRealTime();
	}

	public boolean isRealTimeEnabled() {
		// True when real time is requested or already active; only both being false gives false.
		boolean enabled = getChartSettings().isRealTimeRequested();
		if (skipChecks == false) {
			if (!enabled && !getChartSettings().isRealTime()) {
				return false;
			}
			enabled = true;
		}
		return enabled;
	}

	public void onReconnected() {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			// Clears the flag canRefresh checks, then drops both connection events so the next
			// queued event, or an empty message, is shown.
			disconnected = false;

			removeEvent(ChartEventType.DISCONNECTED);
		}
		removeEvent(ChartEventType.CONNECTION_ATTEMPT_FAILED);

		Logger.invokeLater(new ConnectionFailedTask(this));
	}

	public void onDisconnected(DisconnectReason reason) {
		markDisconnected(ChartEventType.DISCONNECTED);
	}

	public void onConnectionAttemptFailed() {
		markDisconnected(ChartEventType.CONNECTION_ATTEMPT_FAILED);
	}

	/**
	 * Shared by the disconnect and failed-attempt callbacks: marks the panel disconnected, which
	 * blocks canRefresh, and posts the given event; a destroyed panel is left alone.
	 */
	private void markDisconnected(ChartEventType type) {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			disconnected = true;
		}

		addEvent(type);
	}

	private JFrame openDetailFrame(HotkeySelection selection, ValueHandle primary, TimeZone timeZone, long begin, long end, long partitionSize) {
		// Forgets a frame that was already disposed, so a closed frame is not reused.
		releaseFrame();
		JFrame created = frame;
		if (skipChecks == false) {
			// An open frame is reused unless the user settings ask for a new frame each time.
			if (created != null && !getSession().getUserSettings().isNewFrameMode()) {
				return frame;
			}
			created = session.getFrameFactory().createDetailFrame(getChartData(), getChartHost().getOwner(), this, selection, primary, timeZone, begin, end, partitionSize);

			// Only FactoryItem frames are stored, so frame is either null or a FactoryItem, which
			// the casts in releaseFrame, hideFrame and resetFrame rely on.
			if (created instanceof FactoryItem) {
				frame = created;
				return frame;
			}
		}

		// Any other frame type is logged and dropped, and the previous frame is returned.
		Logger.error("Unexpected frame class:" + created);

		return frame;
	}

	/**
	 * forgets the frame once it has been disposed.
	 */
	private void releaseFrame() {
		if (skipChecks == false) {
			if (frame == null) {
				return;
			}
		}
		// A frame that is still open is kept; only a disposed one is cleared.
		if (!((FactoryItem) frame).isDisposed()) {
			return;
		}

		frame = null;
	}

	public final void disposeImage() {
		if (skipChecks == false) {
			if (chartPainter == null) {
				return;
			}
		}

		chartPainter.disposeImage();
	}

	/**
	 * applies the contract's time zone once, if the status marks the contract as expired.
	 *
	 * @param zoneId time zone id
	 * @param status status reported for the contract
	 */
	public void applyContractTimeZone(String zoneId, String status) {
		// Runs at most once per creation: stopped blocks a second run, and an expired chart
		// setting or a status that chartData does not treat as expired skips it.
		boolean apply = stopped;
		if (skipChecks == false) {
			if (stopped) {
				return;
			}
			if (chartData.getSettings().isExpired()) {
				return;
			}
			apply = chartData.isExpiredStatus(status);
		}
		if (!apply) {
			return;
		}

		applyTimeZone(zoneId);

		stopped = true;
	}

	public void updateTimeZone() {
		if (skipChecks == false) {
			// Nothing to do while the display and chart formats share a zone id; otherwise the
			// display zone is applied again, so the chart formats follow it, or switch to GMT for
			// daily bars.
			if (Logger.same(displayDateFormat.getTimeZone().getID(), chartDateFormat.getTimeZone().getID())) {
				return;
			}
		}

		applyTimeZone(displayDateFormat.getTimeZone().getID());
	}

	private void applyTimeZone(String zoneId) {
		// Daily bars run the chart-side formats in GMT: for zoneId America/New_York with daily
		// bars, chartDateFormat, the static formats and calendar get GMT while displayDateFormat
		// gets New York; with intraday bars, all of them get New York.
		String actual = chartData.isDailyBars() ? "GMT" : zoneId;
		TimeZone timeZone = TimeZone.getTimeZone(actual);

		// actual is the very string object zoneId exactly when bars are not daily, and both
		// branches then give displayDateFormat the requested zone.
		if (skipChecks == false && actual == zoneId) {
			displayDateFormat.setTimeZone(timeZone);
		} else {
			TimeZone selectedTZ = TimeZone.getTimeZone(skipChecks ? actual : zoneId);
			displayDateFormat.setTimeZone(selectedTZ);
			if (skipChecks) {
				displayDateFormat.setTimeZone(timeZone);
			}
		}
		chartDateFormat.setTimeZone(timeZone);

		shortDateFormat.setTimeZone(timeZone);
		longDateFormat.setTimeZone(timeZone);
		yearFormat.setTimeZone(timeZone);
		calendar.setTimeZone(timeZone);

		DebugLog.log(ChartLogWriter.DebugArea.AXIS, Level.FINE, getPanelName(), new Object[]{"Chart TZ", zoneId, "Display TZ", actual});
	}

	public void setStatus(String status) {
		chartData.setStatus(status);
	}

	public void onShowButtonPanel() {}

	public void onSessionExit() {
		destroy();
	}

	protected void buildChartView() {
		if (skipChecks == false) {
			// Closes an open context menu before the view it belongs to is replaced.
			if (chartHost.getMenuSupport() != null) {
				chartHost.getMenuSupport().close();
			}

			boolean firstBuild = chartView == null;
			if (!firstBuild) {
				// The old view stops listening to the chart and leaves the content panel before
				// the new one is added, so only one view reacts to chart changes.
				chartView.getChart().removeChangeListener(chartView);

				if (contentPanel != null) {
					contentPanel.remove(chartView);
				}
			}

			chartView = new ChartView(chartPainter.getChart(), chartHost.getMenuSupport(), chartHost.getOverlay(), getWindowConfig(), chartPainter.getPlotInfo(), getHotkeyHandler(), chartPainter);
			chartView.addMouseListener(new NewsMouseListener(this));
			// The view is wrapped in a JXLayer whose UI is the ChartLayerUI; the layer, not the
			// bare view, is what the content panel holds.
			chartLayerUi = new ChartLayerUI(chartView);
			chartLayer = new JXLayer(chartView);
			chartLayer.setUI(chartLayerUi);
			contentPanel.add(chartLayer, BorderLayout.CENTER);

			addToolbar();
			contentPanel.revalidate();

			// Focus is requested only for the first view, so a rebuild does not pull focus away
			// from elsewhere.
			if (firstBuild) {
				chartView.requestFocusInWindow();
			}
		}

		// Inside a LineupPanel the view switches to compact mode; elsewhere it keeps its default
		// mode.
		Container lineup = SwingUtilities.getAncestorOfClass(LineupPanel.class, this);
		if (lineup != null) {
			chartView.setViewMode(WintabViewMode.COMPACT);
		}
	}

	protected void addToolbar() {
		contentPanel.add(toolbar, BorderLayout.SOUTH);
	}

	public void scroll(int units) {
		if (skipChecks == false) {
			if (chartController == null) {
				return;
			}
		}

		chartController.scroll(units);
	}

	public void clearSelection() {
		if (skipChecks == false) {
			if (chartView == null) {
				return;
			}
		}

		chartView.setSelection(null);
	}

	public void onBeginningOfQuery() {
		// Marks the painter busy and disables the toolbar for the length of the query, then clears
		// permissionsPending so canRefresh refuses until onEndAllQuery.
		if (skipChecks == false) {
			if (chartPainter != null) {
				chartPainter.setQueryDone(false);
				chartPainter.onBeginningOfQuery();
			}

			if (toolbar != null) {
				toolbar.setEnabled(false);
			}
		}

		permissionsPending = false;
	}

	public final void onDataEvent(DataEvent event) {
	}

	/**
	 * Runs when all queries have ended: it re-enables refreshes and real-time handling, runs the
	 * post-query checks, asks for contract details, redraws and enables the toolbar; a destroyed
	 * panel is left untouched.
	 */
	public void onEndAllQuery() {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			permissionsPending = true;
			dataReady = true;
			chartHost.updateStatus();

			// checkPrimaryClosed runs while dataReady is still true, which it needs in order to
			// stop updates; checkNoTrading, run after it, may set dataReady back to false.
			checkNoDataBefore();
			checkPrimaryClosed();
			checkNoTrading();
			checkContractAdjustment();
			requestPrimaryDetails();

			chartPainter.setQueryDone(true);

			redraw();
		}

		toolbar.setEnabled(true);
	}

	private void checkContractAdjustment() {
		// The warning appears once per creation; the flag is cleared whether or not the warning
		// was shown.
		if (chartData.isContractAdjusted()) {
			String status = Language.get("Contract_adj_chart_error");
			if (skipChecks == false) {
				if (showContractAdjWarning) {
					addMessage(new StyledLabel(status, null));
				}
			}

			showContractAdjWarning = false;
		}
	}

	private void requestPrimaryDetails() {
		// The account source's handle is both the single contract asked for in the plain case and
		// the target that each ContractCallback reports to.
		final ValueHandle target = accountSource.getHandle();

		if (skipChecks == false) {
			if (getSession().getConfig().marketDataConfiguration().isQuoteSnapshotDisabled()) {
				return;
			}
		}

		// a spread's handle has no contract id: its legs are looked up
		TwsGraphSettings primary = getChartSettings().getPrimaryGraphSettings();
		for (ValueHandle contract : primary.isComposite() ? primary.getHandles(getSession()) : new ValueHandle[] { target })
			getSession().getContracts().getHandleCache().request(contract, new ContractCallback(this, target));
	}

	/**
	 * HTML title: symbol ABC with description common stock yields ABC <font size="-2">common
	 * stock</font> followed by the classifier label.
	 */
	private static String buildTitle(final String symbol, final String description, ContractClassifier classifier) {
		return symbol + " <font size=\"-2\">" + description + "</font> " + classifier.getLabel();
	}

	/**
	 * A new trading day cancels running work, resets the data timestamps, puts the painter into
	 * updating mode and fills the gap from sessionStart; dataReady is set afterwards so real-time
	 * updates are taken again.
	 */
	private void onNewTradingDay(long sessionStart) {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.INFO, getPanelName(),
					new Object[]{"Updating chart for new trading day", ValueHandle.describe(getContractSource().getHandle())});

			clearMessage();
			stopQueryTimer();
			chartPainter.cancelRequests();
			chartData.resetTimestamps();
			chartPainter.setUpdating(true);
			requestGapFill(sessionStart);
		}

		dataReady = true;
	}

	private void applyFeatureUpdate(FeatureUpdate change) {
		// The update goes to the first series id of the primary graph, built from its key name;
		// the graph's other series are not addressed.
		final TwsGraphSettings settings = chartData.getSettings().getPrimaryGraphSettings();
		final String baseId = settings.getSeriesIdProvider().getSeriesIds(settings, settings.getKeyName())[0];

		dataSource.applyUpdate(baseId, change);
	}

	private void requestGapFill(long beginningOfData) {
		// start is the later of the data's beginning and now minus the time period; with now at
		// 10,000,000 ms, a 3,600,000 ms period and beginningOfData 7,000,000, start is 7,000,000,
		// and lastBarSeconds 5000 gives target 12,000,000, past now, so no gap-fill query is sent.
		long now = TimeSource.now();
		long start = Math.max(beginningOfData, now - chartData.getSettings().getTimePeriod().getDurationMillis());
		long target = start + 1000L * chartData.getLastBarSeconds();
		boolean pending = target != now;
		if (skipChecks == false) {
			// A target at or before now requests a gap fill from start and returns without
			// redrawing.
			if (target <= now) {
				chartData.getHistoryUpdate().requestGapFill(null, start);
				return;
			}

			DebugLog.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, getPanelName(), new Object[]{"No need for gap fill query"});

			// Without a gap fill, the chart redraws only when chartData has no queries pending.
			pending = chartData.hasPendingQueries();
		}

		if (pending) {
			DebugLog.log(ChartLogWriter.DebugArea.QUERY, Level.FINE, getPanelName(), new Object[]{"Pending queries left, not redrawing"});
			if (skipChecks == false) {
				return;
			}
		}

		redraw();
	}

	private void unregisterDataSource() {
		// Releases the data source from the service manager; the panel registry entry is dropped
		// separately in destroy.
		session.getServiceManager().release(dataSource);
	}

	/**
	 * displays a one-time warning if there was no data before the requested end.
	 */
	private void checkNoDataBefore() {
		// A chart with no data for the whole period already got its message from
		// checkNoDataForPeriod, so the narrower no-data-before warning is skipped.
		boolean noData = checkNoDataForPeriod();
		if (skipChecks == false) {
			if (noData) {
				return;
			}
			noData = chartData.hasNoDataBefore();
		}
		if (noData) {
			// The warning names the end time in the display zone, followed by that zone's id.
			String message = Language.get("No_Hits_Mkt_Data_Prior") + " " + displayDateFormat.format(new Date(chartData.getEndTime())) + " " + displayDateFormat.getTimeZone().getID();

			if (skipChecks == false) {
				if (noHitsPending) {
					addMessage(new StyledLabel(message, null));
				}
			}
			noHitsPending = false;
		}
	}

	/**
	 * @return true if there was no data for the whole requested period.
	 */
	private boolean checkNoDataForPeriod() {
		boolean noData = chartData.hasNoData();
		if (skipChecks == false) {
			if (noData) {
				// A custom range reports its own start and end; otherwise the data's start and end
				// times are shown, both in the display zone.
				Date beginning = new Date(getChartSettings().isCustomRange() ? chartData.getSettings().getCustomStart() : chartData.getStartTime());
				Date end = new Date(getChartSettings().isCustomRange() ? chartData.getSettings().getCustomEnd() : chartData.getEndTime());
				String label = Language.get("No_Hits_Mkt_Data_For_Period") + " " + displayDateFormat.format(beginning) + " "
						+ displayDateFormat.getTimeZone().getID() + " - " + displayDateFormat.format(end) + " "
						+ displayDateFormat.getTimeZone().getID() + " " + Language.get("Period");

				addMessage(new StyledLabel(label, null));
				return true;
			}
			noData = false;
		}

		return noData;
	}

	/**
	 * stops real-time updates once the primary contract is closed.
	 */
	public void checkPrimaryClosed() {
		// Stops updates only when chartData knows the schedule, its trading state passes
		// Logger.isTrue and dataReady is still set; clearing dataReady first makes a second call
		// do nothing.
		boolean closed = chartData.isScheduleKnown();
		if (skipChecks == false) {
			if (!closed) {
				return;
			}
			if (!Logger.isTrue(chartData.getTradingState())) {
				return;
			}
			closed = dataReady;
		}
		if (!closed) {
			return;
		}

		DebugLog.log(ChartLogWriter.DebugArea.UPDATE, Level.INFO, getPanelName(), new Object[]{"Primary is closed, stopping updates"});

		dataReady = false;

		// Updates stop, the painter's image is dropped and the chart repaints before the query
		// timer is stopped.
		chartData.stopUpdates();
		disposeImage();
		repaintChart();
		onRedrawn();
		queryTimer.stop();
	}

	public void toggleSettings(SettingsType type, ActionSink task, boolean display) {
		final TwsGraphSettings primarySettings = getChartSettings().getPrimaryGraphSettings();
		// A null primary graph means no change at all.
		if (primarySettings != null) {
			Set changeTypes = new HashSet<>();
			changeTypes.add(type);

			HashSet visibleTypes = new HashSet<>();
			SettingsEditor editor = new SettingsEditor(getChartPainter(), getChartSettings(), primarySettings,
					(SettingsType[]) changeTypes.toArray(new SettingsType[changeTypes.size()]));
			boolean shown = editor.isShown(type);
			// The editor is built for the one requested type; if that type is not shown it is
			// applied as the set to change, otherwise an empty set is applied.
			editor.apply(!shown ? changeTypes : visibleTypes, false, false);

			if (display) {
				rebuild();
			}

			// The action's name follows the new state: TOGGLE_ON text after a hidden type was
			// applied, TOGGLE_OFF text otherwise.
			if (task != null) {
				if (!shown) {
					task.setName(UiTexts.TOGGLE_ON.text());
					if (!skipChecks) {
						return;
					}
				}
				task.setName(UiTexts.TOGGLE_OFF.text());
			}
		}
	}

	protected TwsGraphSettingsMap getGraphSettingsMap() {
		// Null when the chart has no settings, which collectGraphKeys and detachSettings check
		// for.
		final TwsChartSettings chartSettings = getChartSettings();
		if (skipChecks == false) {
			if (chartSettings == null) {
				return null;
			}
		}

		return chartSettings.getGraphSettingsMap();
	}

	/**
	 * shows a message when there was no trading during the requested period.
	 */
	private void checkNoTrading() {
		// Reports no trading only when chartData has no data and no blocking message is pending;
		// it then clears dataReady and the data cache.
		boolean skip = chartData.hasData();
		if (skipChecks == false) {
			if (skip) {
				return;
			}
			skip = pendingRedraw;
		}
		if (skip) {
			return;
		}
		dataReady = false;

		String message = "";
		// Needs collectGraphKeys to have filled at least one primary key; Vector.get(0) throws on
		// an empty list.
		GraphKey key = (GraphKey) graphKeys.get(0);
		TwsGraphSettings settings = getGraphSettingsMap().getSettings(key);
		// The wording depends on whether only regular trading hours were asked for.
		if (skipChecks == false && chartData.getSettings().isRegularTradingHoursOnly()) {
			message = message + Language.get("No_Regular_Trading") + " ";
		} else {
			message = message + Language.get("No_Trading") + " ";
		}

		// For a graph ABC on exchange EX the text reads: the no-trading phrase, then ABC@EX, then
		// the requested-period phrase.
		String withSymbol = message + settings.getSymbol() + "@" + settings.getExchange() + " ";
		String text = withSymbol + Language.get("During_the_requested_period");

		chartData.clearCache();
		addMessage(new StyledLabel(text, null));

		// Set last so the message is not repeated until onCreated clears the flag.
		pendingRedraw = true;
	}

	public void showStatusMessage(String message) {
		// A destroyed panel shows nothing. A non-empty message also blocks the no-trading and
		// no-data-before warnings; an empty one only replaces the shown text.
		boolean flag = isDestroyed();
		if (skipChecks == false) {
			if (flag) {
				return;
			}
			flag = Logger.isNotEmpty(message);
		}
		if (flag) {
			pendingRedraw = true;
			noHitsPending = false;
		}

		addMessage(new StyledLabel(message, null));
	}

	/**
	 * builds the legend text from the displayed graphs and passes it to settings and painter.
	 */
	public void updateLegend() {
		// For keys A, B and C where only B's series has legend value 1.23: A, then the Vs text,
		// then B*1.23, then a comma and C, giving A Vs B*1.23, C.
		String list = "";
		boolean first = true;
		Iterator it = graphKeys.iterator();
		while (it.hasNext()) {
			GraphKey key = (GraphKey) it.next();
			TwsGraphSettings settings = getGraphSettingsMap().getSettings(key);

			if (skipChecks) {
				return;
			}

			// Valid spreads show their composite description instead of the display name.
			CompositeChartContractData data = settings.getCompositeData();
			if (data != null && data.isValid() && settings.getCompositeData().isSpread()) {
				list = list + settings.getCompositeData().getDescription(true, true);
			} else {
				list = list + settings.getDisplayName();
			}

			// The first graph gets no value, only the Vs separator when more graphs follow.
			if (first) {
				if (it.hasNext()) {
					list = list + ' ' + Language.get("Vs") + ' ';
				}
				first = false;
				continue;
			}

			// Later graphs append * and their first series' legend value when that series exists
			// and formats to non-empty text.
			final String[] plotId = settings.getSeriesIdProvider().getSeriesIds(settings, key.getName());
			ChartSeries series = (ChartSeries) chartData.getSeriesMap().get(plotId[0]);
			if (series == null) {
				if (it.hasNext()) {
					list = list + ", ";
				}
				continue;
			}

			String plotLabel = ChartPainter.formatLabel(series.getLegendValue());
			if (Logger.isEmpty(plotLabel)) {
				if (it.hasNext()) {
					list = list + ", ";
				}
				continue;
			}

			list = list + "*" + plotLabel;

			if (it.hasNext()) {
				list = list + ", ";
			}
		}
		chartData.getSettings().setLegend(list);
		chartPainter.setLegend(list);
	}

	public void onGoTo() {
		// A scroll edge of 0 or Long.MAX_VALUE means there is none: the dialog then starts at the
		// stored go-to date, or else at sessionStartTime minus the visible period.
		long edge = chartData.getScrollEdge();
		long newScrollPoint = edge;
		boolean fast;
		if (skipChecks == false) {
			if (edge == 0L || edge == Long.MAX_VALUE) {
				if (chartData.getSettings().getGoToDate() != null) {
					newScrollPoint = chartData.getSettings().getGoToDate().getTimeInMillis();
				} else {
					newScrollPoint = sessionStartTime - chartData.getSettings().getVisiblePeriod().getDurationMillis();
				}
			}
			fast = chartData.isFastUpdate();
		} else {
			fast = edge != 0L;
		}

		// The dialog is told whether the start point sits one item before the last time, with
		// items of 500 ms in fast-update mode and 1000 ms otherwise: a last time of 60,000 in fast
		// mode matches a start of 59,500.
		long itemSize = fast ? 500L : 1000L;

		// Frame state is stored and the scroller's at-end state read before the modal dialog
		// opens, so goTo gets the state from before the user's choice.
		getChartSettings().storeFrameState(chartHost.getFrame());
		boolean atEnd = chartPainter.getScroller().isAtEnd();

		if (new GoToDialog(this, newScrollPoint, getChartSettings(), displayDateFormat, newScrollPoint == chartData.getLastTime() - itemSize).showDialog()) {
			chartPainter.goTo(atEnd);
		}
	}

	public void onGoToNow() {
		boolean atEnd = chartPainter.getScroller().isAtEnd();

		// Leaving a scrolled-back view asks the user first, naming the first graph key; at the end
		// it jumps without asking.
		if (skipChecks == false) {
			if (!atEnd) {
				GraphKey key = (GraphKey) graphKeys.get(0);
				String question = Language.get("Return_To_Now") + (key != null ? " " + key.getName() + " ?" : "?");
				if (!Logger.confirm(this, question)) {
					return;
				}
			}

			chartPainter.goToNow(atEnd);
		}
	}

	public void onRefresh() {
		// The redraw is queued on the event thread only when canRefresh allows it right now.
		if (canRefresh()) {
			DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, getPanelName(), new Object[]{"Queuing chart refresh"});
			SwingUtilities.invokeLater(new RedrawTask(this));
		}
	}

	private void refreshChart() {
		if (skipChecks == false) {
			// canRefresh is checked again when this runs; a pass records the refresh time and
			// restarts refreshTimer before the chart restarts.
			if (!canRefresh()) {
				return;
			}

			DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, getPanelName(), new Object[]{"Refreshing chart"});

			lastRefreshTime = System.currentTimeMillis();

			refreshTimer.restart();
		}

		restart();
	}

	public void resetParameters() {
	}

	public void applyConfig() {
		// Ignored once destroyed. Config changes are applied first; a requested redraw also
		// fetches a new schedule when a schedule reset was requested and the current one is stale;
		// buttons and host layout are updated in both cases.
		boolean redraw = isDestroyed();
		if (skipChecks == false) {
			if (redraw) {
				return;
			}

			applyConfigChanges();

			redraw = getWindowConfig().isRedrawRequested();
		}
		if (redraw) {
			if (skipChecks == false && getWindowConfig().isScheduleResetRequested() && chartData.getSchedule().isStale()) {
				chartData.requestSchedule();
			}
			redraw();
		}

		updateButtons();

		activate();
	}

	protected void applyConfigChanges() {
		// The zoom and title change flags are read before the config is applied to the settings; a
		// title change updates the title bar, an order change reloads orders, and a data rebuild
		// or series reset run as the config asks.
		boolean zoomChanged = getWindowConfig().hasChanged(Tags.ZOOM);
		boolean changed = getWindowConfig().hasChanged(Tags.TITLE);
		if (skipChecks == false) {
			if (changed) {
				chartHost.getTitleBar().setTitle(getWindowConfig().getTitle());
			}

			if (getWindowConfig().isOrdersChanged()) {
				orderManager.reloadOrders();
			}

			getWindowConfig().apply(getChartSettings());

			if (getWindowConfig().needsDataRebuild()) {
				getChartData().rebuildData();
			}

			if (getWindowConfig().needsSeriesReset()) {
				getChartData().resetSeries();
			}

			// Without zoom, zoomTool is null and the zoom reset is skipped.
			if (!isZoomEnabled()) {
				return;
			}
			changed = zoomChanged;
		}

		if (changed) {
			zoomTool.reset();
		}
	}

	public void activate() {
		updateHost();
	}

	public void display() {
		updateHost();
		setVisible(true);
	}

	protected void updateHost() {
		// Shows the host content, applies the configured layout, validates this panel, lets
		// subclasses react through onLayout, then validates the host frame.
		chartHost.showContent();
		chartHost.applyLayout(getWindowConfig().getLayout());

		validate();

		onLayout();

		validateFrame();
	}

	protected void validateFrame() {
		// A null host frame stops after this panel has been validated.
		validate();
		JFrame hostFrame = chartHost.getFrame();
		if (skipChecks == false) {
			if (hostFrame == null) {
				return;
			}
			hostFrame = chartHost.getFrame();
		}

		hostFrame.validate();
	}

	public void redraw() {
		// A missing schedule replaces the chart with a notice; otherwise, when canDraw allows, the
		// painter and view are rebuilt, series data cleared, dataset listeners notified and the
		// chart repainted.
		boolean flag = isScheduleMissing();
		if (skipChecks == false) {
			if (flag) {
				showScheduleMissing();
				return;
			}

			flag = canDraw();
		}
		if (!flag) {
			return;
		}

		DebugLog.log(ChartLogWriter.DebugArea.PLOTTING, Level.FINER, getPanelName(), new Object[]{"Redraw start"});
		contentPanel.removeAll();
		chartPainter.rebuild();
		buildChartView();

		getChartData().clearSeriesData();
		disposeImage();

		chartData.fireDatasetChanged();
		repaintChart();

		onRedrawn();
		checkRedrawReady();
		DebugLog.log(ChartLogWriter.DebugArea.PLOTTING, Level.FINER, getPanelName(), new Object[]{"Redraw done"});
	}

	public int getTimeSinceRefresh() {
		// Milliseconds since lastRefreshTime narrowed to int; retryRefresh uses it as its retry
		// delay.
		return (int) (System.currentTimeMillis() - lastRefreshTime);
	}

	public void addIndicator(IndicatorUtil indicator) {
		// Each of these opens a fresh settings dialog through openSettingsDialog and hands it the
		// requested addition.
		final SettingsDialog settings = openSettingsDialog();
		settings.addIndicator(indicator);
	}

	public void addSecondaryIndicator(GraphKey key, IndicatorUtil indicator) {
		final SettingsDialog settings = openSettingsDialog();

		settings.addIndicatorTo(key, indicator);
	}

	public void onCompareToIndex() {
		final SettingsDialog settings = openSettingsDialog();
		settings.addComparison();
	}

	protected void openNews(String msg, String handle) {
		session.getNewsManager().openArticle(msg, handle, getChartHost().getFrame());

		// Only real-time charts schedule NotifyTask, with no delay: real time gives 1, passes the
		// zero test and is then set to 0; any other chart returns after the article opens.
		int delay = getChartSettings().isRealTime() ? 1 : 0;
		if (skipChecks == false) {
			if (delay == 0) {
				return;
			}
			delay = 0;
		}
		DelayedRunner.schedule(delay, new NotifyTask(this));
	}

	public void showOptions() {
	}

	public void onToggleCrosshair() {
		chartPainter.toggleCrosshair();
	}

	public void onEdit() {
		// Edits the selection only when the host's edit action is enabled, then gives focus back
		// to the chart view.
		boolean enabled = getChartHost().getActions().getEditAction().isEnabled();
		if (skipChecks == false && enabled) {
			chartPainter.editSelected();
			getChartView().requestFocusInWindow();
		}
	}

	public void onRemoveCrosshair() {
		if (skipChecks == false) {
			// The crosshair is removed only in fast-update mode.
			if (!chartData.isFastUpdate()) {
				return;
			}
		}

		chartPainter.removeCrosshair();
	}

	public void onRemoveAllText() {
		getChartPainter().removeAllText();
	}

	public void onClearAllAnnotation() {
		getChartPainter().clearAllAnnotations();
	}

	public void onAddHorizontalMarker() {
		chartPainter.addHorizontalMarker();
	}

	public void onAddVerticalMarker() {
		chartPainter.addVerticalMarker();
	}

	public void onInflateBar() {
		chartPainter.inflateBars(true);
	}

	public void onDeflateBar() {
		chartPainter.inflateBars(false);
	}

	/**
	 * prints the current chart through a separate painter and view.
	 */
	private void printChart() {
		// Printing uses its own painter and date axis so the screen chart's axis range stays as it
		// is; the price axis and the data are shared with the screen chart.
		DateAxis printAxis = new DateAxis();
		ChartPainter painter = new PrintChartPainter(this, this, getChartData(), printAxis, left, orderManager, executionManager,
				getWindowConfig(), this, true, PrintPainterDefaults.DEFAULT, false);
		painter.rebuild();

		String note;
		if (skipChecks == false) {
			// Without data the legend has no date range; otherwise the visible range follows the
			// title after a dash.
			if (!getChartData().hasData()) {
				note = null;
			} else {
				note = getVisibleDateRange();
			}
		} else {
			note = getVisibleDateRange();
		}

		StringBuilder builder = new StringBuilder().append(getChartData().getSettings().getTitle());
		String suffix = note;
		if (skipChecks == false) {
			suffix = Logger.isNotEmpty(suffix) ? " - " + note : "";
		}
		painter.setLegend(builder.append(suffix).toString());

		final ChartView newView = new ChartView(painter.getChart(), null, null, getWindowConfig(), painter.getPlotInfo(), painter, painter);
		// The print axis copies the screen painter's visible range, so the print covers what is on
		// screen.
		printAxis.getRange().set(chartPainter.getStartValue(), chartPainter.getEndValue());

		// The print itself runs later on the event thread through PrintTask.
		SwingUtilities.invokeLater(new PrintTask(this, newView, painter));
	}

	public void onPrint() {
		Thread worker = new PrintThread(this, "ChartPrint");
		worker.start();
	}

	/**
	 * @return the visible date range as text.
	 */
	public String getVisibleDateRange() {
		// Daily bars pull the right edge back by one millisecond, so an end exactly on a day
		// boundary formats as the day before; a left edge of Long.MAX_VALUE gives an empty string.
		long leftTime = (long) getChartPainter().getStartValue();
		long rightTime = (long) getChartPainter().getEndValue();
		boolean yearMatch = getChartData().isDailyBars();
		if (skipChecks == false) {
			if (yearMatch) {
				rightTime--;
			}

			if (leftTime == Long.MAX_VALUE) {
				return "";
			}

			calendar.setTimeInMillis(leftTime);
			int entryYear = calendar.get(Calendar.YEAR);
			int currentYear = new TimeSource().get(Calendar.YEAR);
			// A start in the current year formats both ends as month and day, any other year with
			// the year first.
			yearMatch = entryYear == currentYear;
		}

		Date start = new Date(leftTime);
		Date end = new Date(rightTime);
		String startTime = yearMatch ? shortDateFormat.format(start) : longDateFormat.format(start);
		String endTime = yearMatch ? shortDateFormat.format(end) : longDateFormat.format(end);

		StringBuilder builder = new StringBuilder();
		// Equal start and end texts, as for a range within one day, are printed once; otherwise
		// start and end are joined by a dash.
		if (skipChecks == false && !startTime.equals(endTime)) {
			builder.append(startTime).append("-").append(endTime);
		} else {
			builder.append(endTime);
		}

		return builder.toString();
	}

	public void onRemoveMarker() {
		chartPainter.removeMarker();
	}

	public void onRemoveAllMarker() {
		chartPainter.removeAllMarkers();
	}

	public void onSaveImage() {
		// The image is 640 by 480 pixels whatever the panel size.
		final int WIDTH = 640;
		final int HEIGHT = 480;
		String filename = ChartWindow.chooseFile(ChartWindow.IMAGE_FILE, getChartHost());
		if (Logger.isNotEmpty(filename) && getChartPainter().getChart() != null) {
			String lower = filename.toLowerCase();
			if (skipChecks == false) {
				// A name not ending in .png, checked in lower case, gets the extension appended.
				if (!lower.endsWith(".png")) {
					filename = filename + ".png";
				}
			} else {
				filename = lower;
			}

			File imgFile = new File(filename);

			try {
				if (skipChecks == false) {
					// An existing file is overwritten only after the user confirms.
					if (imgFile.exists()) {
						if (!Logger.confirm(this, Language.get("Overwrite_image_file"))) {
							return;
						}
					}
					// The painter stays in saving mode for the render and leaves it after a
					// successful write or an IOException.
					getChartPainter().setSaving(true);
				}

				ChartRenderingInfo renderInfo = new ChartRenderingInfo();
				renderInfo.setEntityCollection(new ChartEntities(getChartPainter()));

				ChartUtilities.saveChartAsPNG(imgFile, getChartPainter().getChart(), WIDTH, HEIGHT, renderInfo);
				getChartPainter().setSaving(false);

				ClientContext appContext = session;
				if (skipChecks == false) {
					// The session is told the file name only when one exists.
					if (appContext == null) {
						return;
					}
					appContext = session;
				}

				appContext.onImageSaved(filename);
			} catch (IOException ioe) {
				getChartPainter().setSaving(false);
				DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.WARNING, getPanelName(), new Object[]{"Error writing image file."});
				Logger.exception(ioe);
			}
		}
	}

	public void onZoomIn() {
		chartPainter.zoomIn();
		repaintChart();
	}

	public void onMoveData() {
		chartPainter.moveData();
		repaintChart();
	}

	public void onZoomOut() {
		chartPainter.zoomOut();
		repaintChart();
	}

	public void onChangeBarSize() {
		chartPainter.getScroller().cycleBarSize();
		repaintChart();
	}

	/**
	 * toggles the primary graph between bar and line display.
	 */
	public void onToggleBarType() {
		TwsGraphSettings settings = getChartSettings().getPrimaryGraphSettings();
		// Flips the primary graph between bar and line style, then redraws and repaints.
		boolean bar = settings.isBarChart();
		if (skipChecks == false) {
			bar = !bar;
		}
		settings.setBarChart(bar);

		redraw();
		repaintChart();
	}

	public void onShowHideVolume() {
		// The chart settings toggle first and chartData copies the resulting flag, so both agree
		// before the redraw.
		getChartSettings().toggleVolume();
		getChartData().setVolumeShown(getChartSettings().isVolumeShown());
		redraw();
	}

	public void onTimeSales() {
		getChartPainter().showTimeAndSales();
	}

	public void onAddHorizontalSpace() {
		chartPainter.addHorizontalSpace();
		repaintChart();
	}

	public void onRemoveHorizontalSpace() {
		chartPainter.removeHorizontalSpace();
		repaintChart();
	}

	public boolean usesDashedItems() {
		return false;
	}

	public boolean isCumulativeVolume() {
		return false;
	}

	public boolean isCustomPainter() {
		return false;
	}

	public void reload() {
		// Skipped once destroyed; otherwise the detail frame is reset and buttons, graphs,
		// services and legend refreshed before the layout is finished.
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			resetFrame();

			updateButtons();

			updateGraphs();

			requestServices();
			updateLegend();
		}

		if (skipChecks == false) {
			if (graphKeys == null) {
				return;
			}
		}
		finishLayout();
	}

	protected void refreshGraphList() {
		// Refreshes keys, legend and buttons without touching data; showScheduleMissing relies on
		// it.
		collectGraphKeys();

		updateLegend();
		updateButtons();
	}

	protected void hideFrame() {
		// Only a FactoryItem frame still held after releaseFrame is hidden; a disposed one was
		// just forgotten.
		releaseFrame();
		JFrame current = frame;

		if (skipChecks == false) {
			if (!(current instanceof FactoryItem)) {
				return;
			}
			current = frame;
		}

		((FactoryItem) current).setShown(false);
	}

	private void resetFrame() {
		// Same guard as hideFrame, but the frame is also deselected.
		releaseFrame();
		JFrame current = frame;

		if (skipChecks == false) {
			if (!(current instanceof FactoryItem)) {
				return;
			}
			current = frame;
		}

		final FactoryItem item = (FactoryItem) current;
		item.setSelected(false);
		item.setShown(false);
	}

	public final void restore() throws ChartSettingsException {
		// Runs updateButtons, resolves handles, resets, restores the settings, and only then marks
		// the state RESTORED and requests contracts; any exception on the way, such as a
		// non-numeric contract id, becomes a ChartSettingsException.
		try {
			updateButtons();
			resolveHandles();

			reset(false);

			getChartSettings().restore();

			state = AbstractChartContentPanel$State.RESTORED;

			requestContracts();

			return;
		} catch (Exception e) {
			throw new ChartSettingsException("Chart parameters are corrupted", e);
		}
	}

	/**
	 * converts contract IDs to handles.
	 */
	private void resolveHandles() {
		// Only graphs with a zero contract id are examined; an empty handle is skipped, a handle
		// with details gets its market data copied into the settings, and one still lacking
		// details is requested and completed through a ValueCallback.
		HandleCache cache = getSession().getContracts().getHandleCache();
		for (TwsGraphSettings settings : (Collection<TwsGraphSettings>) getGraphSettingsMap().values()) {
			if (skipChecks == false) {
				if (settings.getConid() != 0) {
					continue;
				}
			}
			ValueHandle handle = settings.getHandle(session);
			boolean request = ValueHandle.isEmpty(handle);

			if (skipChecks == false) {
				if (request) {
					continue;
				}
				request = cache.needsDetails(handle);
			}

			if (!request) {
				settings.setHandleData(handle.getMarketData());
			} else {
				cache.request(handle, new ValueCallback(this, settings, handle));

				if (skipChecks) {
					settings.setHandleData(handle.getMarketData());
				}
			}

			if (skipChecks) {
				break;
			}
		}
	}

	/**
	 * issues the contract requests needed by the graphs and starts the chart once nothing is pending.
	 */
	private void requestContracts() {
		// Counts pending lookups: two composite graphs, one combo and three graphs needing
		// definitions give 4, since the three definitions go out as one batch; the chart starts
		// here only when nothing was requested.
		PairSet pairs = new PairSet("Chart");
		pendingRequests = 0;
		boolean complete = true;
		boolean firstSecDef = true;
		List cache = new ArrayList<>();
		boolean composite = false;

		Iterator it = getGraphSettingsMap().keySet().iterator();
		while (it.hasNext()) {
			GraphKey key = (GraphKey) it.next();
			TwsGraphSettings settings = getGraphSettingsMap().getSettings(key);

			if (skipChecks) {
				composite = settings.isComposite();
				break;
			}

			if (settings.isComposite()) {
				pendingRequests++;
				complete = false;

				// The old composite's data is cleared before the new one's legs are requested;
				// each leg goes out as a transient pair with its own CompositeLegCallback, yet the
				// whole composite counts once.
				AbstractCompositeChartData data = settings.getOldComposite();
				if (data != null) {
					settings.getOldComposite().clear();
				}
				data = settings.getNewComposite();

				// one request per leg
				for (ChartContractData leg : (Iterable<ChartContractData>) data.getLegs()) {
					ConidExchangePair pair = new ConidExchangePair(leg.getConid(), leg.getExchange());
					pair.setTransient(true);
					session.getContractRequester().request(pair, (RequestTarget) getChartHost(), "ChartWindow", new CompositeLegCallback(this, settings, leg));
				}
				continue;
			}

			ValueHandle handle = settings.getHandle(session);
			boolean combo;
			// A non-empty handle that ContractChecks finds current is stored and needs no request.
			if (!ValueHandle.isEmpty(handle)) {
				if (!ContractChecks.needsUpdate(handle, settings.getSecurityType())) {
					DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.INFO, getPanelName(), new Object[]{"EC ready", key, ValueHandle.describe(handle)});
					settings.setHandle(handle);
					continue;
				}
				combo = settings.isCombo();
			} else {
				combo = settings.isCombo();
			}

			if (combo) {
				pendingRequests++;
				complete = false;

				DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.INFO, getPanelName(), new Object[]{"request combo", key, settings.getComboKey()});

				requestCombo(session, settings.getComboKey(), settings);
				continue;
			}

			// Graphs that need no details request nothing and leave complete unchanged.
			if (!settings.needsContractDetails()) {
				continue;
			}

			DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.INFO, getPanelName(), new Object[]{"request sec.def.", key, settings.getConidString(), settings.getExchange()});

			// all security definitions together count as one pending request
			if (firstSecDef) {
				pendingRequests++;
				firstSecDef = false;
				complete = false;
			}

			// The contract id string is parsed as an int, so a non-numeric id throws
			// NumberFormatException, which restore turns into ChartSettingsException.
			ConidExchangePair pair = new ConidExchangePair(Integer.parseInt(settings.getConidString()), settings.getExchange(), settings.getSecurityType());
			pair.setTransient(true);

			pairs.add(pair);

			cache.add(pair);
		}

		if (skipChecks) {
			if (composite) {
				getSession().runWhenReady(new RestartTask(this));
			}
			startIfReady();
			return;
		}

		if (pairs.size() > 0) {
			// All pairs go out in one security-definition batch, with a HistoryRequest holding the
			// same pairs registered under the batch id.
			HistoryCallback callback = new HistoryCallback(this);
			HistoryRequest request = new HistoryRequest(session, callback);

			request.setPairs(cache);

			session.registerHistoryRequest(pairs.getId(), request);
			session.secDefRequests.submit(pairs);
		}

		// With requests out, the chart waits for onContractResolved; a session-period chart starts
		// through RestartTask once the session is ready.
		if (!complete) {
			return;
		}
		if (isDestroyed()) {
			return;
		}
		if (getChartSettings().isSessionPeriod()) {
			getSession().runWhenReady(new RestartTask(this));
			return;
		}
		startIfReady();
	}

	private boolean hasPendingRequests() {
		// True when at least one request is outstanding; the count is reduced to 0 or 1 before the
		// bit test.
		int flag = pendingRequests;
		if (skipChecks == false) {
			flag = (flag > 0) ? 1 : 0;
		}
		return ((flag & 1) != 0);
	}

	public void onContractResolved() {
		if (skipChecks == false) {
			// The count does not go below zero, so surplus resolutions only retry the start.
			if (pendingRequests > 0) {
				pendingRequests--;
			}
		}

		startIfReady();
	}

	/**
	 * starts the chart once no contract requests are pending.
	 */
	protected void startIfReady() {
		// Starts only on a live panel with a primary contract and no outstanding requests; it then
		// resets the frame, collects graphs, registers for services, updates the legend and
		// finishes the layout.
		boolean waiting = isDestroyed();
		if (skipChecks == false) {
			if (waiting) {
				return;
			}

			if (primaryHandler.isMissing()) {
				return;
			}

			waiting = hasPendingRequests();
		}
		if (waiting) {
			DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, getPanelName(), new Object[]{"Waiting for sec.def.", pendingRequests});
			return;
		}

		resetFrame();
		updateGraphs();
		requestServices();
		updateLegend();
		finishLayout();
	}

	public void restart() {
		// Tears the chart down with reset(false), which leaves the state INIT, marks the painter's
		// query done and registers for services again; the chart view is not rebuilt here.
		DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, getPanelName(), new Object[]{"restart"});

		resetFrame();

		reset(false);

		chartPainter.setQueryDone(true);

		requestServices();

		repaintChart();

		onRedrawn();
	}

	public void onAddFibonacciLine() {
		chartPainter.addFibonacciLine();
	}

	public void onPrimaryChartParameters() {
		final SettingsDialog settings = openSettingsDialog();
		settings.setVisible(true);
	}

	public void onParameterChanged() {
		// With autoRedraw the chart restarts and graphs and legend are refreshed; without it only
		// the view is rebuilt, and autoRedraw is turned back on so the opt-out covers a single
		// change.
		if (skipChecks == false) {
			if (autoRedraw) {
				restart();

				updateGraphs();
				updateLegend();
				return;
			}

			rebuildAndValidate();
		}

		autoRedraw = true;
	}

	protected void rebuild() {
		// Requires canDraw; rebuilds graph keys, painter, legend and view from the current
		// settings and clears the message line.
		if (skipChecks == false) {
			if (!canDraw()) {
				return;
			}

			resetFrame();

			updateGraphs();

			contentPanel.removeAll();
			chartPainter.rebuild();

			getChartData().clearSeriesData();

			finishLayout();
			updateLegend();

			buildChartView();

			clearMessage();

			disposeImage();
		}

		chartData.fireDatasetChanged();
	}

	public void rebuildAndValidate() {
		rebuild();
		validateFrame();
	}

	public void refresh() {
		rebuildAndValidate();
	}

	private void stopQueryTimer() {
		if (skipChecks == false) {
			if (queryTimer == null) {
				return;
			}
		}

		queryTimer.cancel();
	}

	/**
	 * @param destroying true if the panel is being destroyed
	 */
	protected void reset(boolean destroying) {
		// reset(false) moves the state back to INIT; destroy calls reset(true) after setting
		// DESTROYED, which passes the destroyed check but stops before revalidate.
		boolean sessionPeriod = destroying;
		if (skipChecks == false) {
			if (!destroying) {
				state = AbstractChartContentPanel$State.INIT;
			}

			if (isDestroyed() && !destroying) {
				return;
			}

			// Cancels queries, drops the schedule callback, clears dataReady and counts the reset,
			// then resets history and tick tracking.
			chartData.cancelQueries();

			removeScheduleCallback();

			dataReady = false;

			redrawCount++;

			chartData.getHistoryUpdate().reset();
			chartData.getTickTracker().reset();

			// A session-period chart is put back to TimePeriod.SESSION on each reset.
			sessionPeriod = getChartSettings().isSessionPeriod();
		}

		if (sessionPeriod) {
			getChartSettings().setTimePeriod(TimePeriod.SESSION);
		}

		if (skipChecks == false) {
			if (contentPanel == null) {
				return;
			}

			stopQueryTimer();

			chartData.flush();
		}

		contentPanel.removeAll();

		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}
			revalidate();
		}

		repaint();
	}

	public void requestServices() {
		// A destroyed panel registers nothing; otherwise the listener is added only by the call
		// that flips refreshPending from false to true.
		boolean skip = isDestroyed();
		if (skipChecks == false) {
			if (skip) {
				return;
			}
			skip = refreshPending.getAndSet(true);
		}
		if (skip) {
			return;
		}

		getSession().getServiceManager().addServiceListener(serviceListener);
	}

	protected void createChart() {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}
		}
		TwsChartSettings settings = getChartSettings();
		TwsGraphSettings graph = settings.getPrimaryGraphSettings();

		boolean flag = primaryHandler.isMissing();
		// Creation order: primary contract present, status updated, schedule present; a
		// session-period line chart then reverts to the default period and returns instead of
		// creating.
		if (skipChecks == false) {
			if (flag) {
				DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.WARNING, getPanelName(), new Object[]{"Missing primary", settings});
				return;
			}
			chartHost.updateStatus();

			if (isScheduleMissing()) {
				showScheduleMissing();
				return;
			}

			if (settings.isSessionPeriod() && graph.isLineChart()) {
				TimePeriod period = getWindowConfig().getDefaultTimePeriod();
				DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.WARNING, getPanelName(), new Object[]{"auto line chart: revert to time period", period});
				getContractSource().setTimePeriod(period, true);
				return;
			}

			// The bar size override is cleared here; applyBarSize may set a new one once the
			// schedule is known.
			chartData.setBarSizeOverride((Preset) null);
			flag = getChartSettings().isCompositeSchedule();
		}

		// A composite schedule tracks all the primary graph's handles, otherwise just the primary
		// handle.
		if (flag) {
			chartData.getScheduleProvider().updateContracts(primaryHandler.getScheduleKey(), getChartSettings().getPrimaryGraphSettings().getHandles(session));
			if (skipChecks) {
				chartData.getScheduleProvider().updateContracts(primaryHandler.getScheduleKey(), new ValueHandle[]{primaryHandler.getHandle()});
			}
		} else {
			chartData.getScheduleProvider().updateContracts(primaryHandler.getScheduleKey(), new ValueHandle[]{primaryHandler.getHandle()});
		}

		// Charts not based on a schedule, and composite-schedule charts, finish at once through
		// onCreated; others register ScheduleCallbackImpl and wait for it.
		boolean scheduled = settings.isScheduleBased();
		if (skipChecks == false) {
			if (!scheduled) {
				onCreated();
				return;
			}
			scheduled = settings.isCompositeSchedule();
		}
		if (scheduled) {
			onCreated();
			if (skipChecks == false) {
				return;
			}
		}

		settingsListener = new ScheduleCallbackImpl(this, settings, graph);

		chartData.getScheduleProvider().addCallback(settingsListener);

		if (skipChecks == false) {
			return;
		}

		onCreated();
	}

	/**
	 * switches to a bigger bar size if the period holds more than 580 bars.
	 */
	private void applyBarSize(TwsChartSettings settings, TwsGraphSettings graph, WeeklySchedule schedule) {
		// With 1160 bars of 60 s the ratio is 1160 / 580 = 2.0 and Defaults.forSeconds gets 120;
		// at 580 bars or fewer nothing changes, and a result equal to the current preset is only
		// logged.
		TimePeriod period = settings.getTimePeriod();
		Preset preset = graph.getBarSize();
		int count = BarMath.countBars(period, preset, schedule);
		double countValue = count;
		int ratioBase = countValue > 580.0 ? 1 : countValue == 580.0 ? 0 : -1;
		if (skipChecks == false) {
			if (ratioBase <= 0) {
				return;
			}
			ratioBase = count;
		}

		double countRatio = ratioBase / 580.0;
		Preset adjusted = Defaults.forSeconds(Math.round(countRatio * preset.getSeconds()));

		if (skipChecks == false) {
			if (adjusted == preset) {
				DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.WARNING, getPanelName(),
						new Object[]{"could not switch to bigger bar", period, preset, count, countRatio});
				return;
			}
			DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.INFO, getPanelName(),
					new Object[]{"switch to bigger bar temporarily", period, preset, count, countRatio, adjusted});
			// The override lives in chartData and is cleared again by the next createChart.
			setBarSize(adjusted);
			return;
		}

		DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.WARNING, getPanelName(),
				new Object[]{"could not switch to bigger bar", period, preset, count, countRatio});
	}

	protected void setBarSize(Preset preset) {
		chartData.setBarSizeOverride(preset);
	}

	private void onCreated() {
		// Resets the one-shot flags, stamps the session start, rebuilds the painter and view,
		// tells data listeners a query started, subscribes news for the primary and starts painter
		// updates.
		state = AbstractChartContentPanel$State.CREATED;
		noHitsPending = true;
		showContractAdjWarning = true;
		stopped = false;
		pendingRedraw = false;
		disconnected = false;
		stopQueryTimer();
		sessionStartTime = new Date(TimeSource.now()).getTime();

		boolean line = chartData.getSettings().getPrimaryGraphSettings().isLineChart();
		if (skipChecks == false) {
			line = !line;
		}
		setLineMode(line);

		clearEvents();

		chartPainter.refreshDecorations();

		chartData.setOwner(this);
		chartPainter.rebuild();

		PropertyChangeListener listener = this;
		if (skipChecks == false) {
			if (isZoomEnabled()) {
				zoomTool.setHandle(primaryHandler.getHandle());
			}

			// The display zone starts as the JVM default zone.
			applyTimeZone(TimeZone.getDefault().getID());
			buildChartView();
			disposeImage();
			chartData.fireDatasetChanged();
			fireQueryStarted();
			subscribeFeed(primaryHandler.getHandle());
			chartPainter.startUpdates();

			listener = propertyListener;
		}
		// The property listener is added only on the first creation.
		if (listener != null) {
			return;
		}
		propertyListener = new PropertyListenerImpl(this);
		getSession().getPropertySupport().addListener(propertyListener);
	}

	private void showScheduleMissing() {
		// Clears events and refreshes keys, legend and buttons, then shows a notice whose wording
		// depends on whether the period is intraday, and tells chartData the schedule is missing.
		clearEvents();
		refreshGraphList();
		showContent(Panels.wrap((Component) createLabel((BarMath.isIntraday(getChartSettings().getTimePeriod()) ? Tags.NO_SCHEDULE_INTRADAY : Tags.NO_SCHEDULE).text())));
		chartData.onScheduleMissing();
	}

	protected void showContent(JPanel display) {
		getContentPanel().removeAll();
		// Glue goes before and after the component, and both the display and its holder take the
		// color scheme's background.
		display.add(Box.createVerticalGlue(), 0);
		display.add(Box.createVerticalGlue());
		display.setOpaque(true);
		display.setBackground(getBackgroundColor());
		getContentPanel().add(display, BorderLayout.CENTER);
		getContentPanel().setBackground(getBackgroundColor());
		getContentPanel().setOpaque(true);
		revalidate();
		repaint();
	}

	protected JLabel createLabel(String text) {
		// The text is wrapped in centered HTML; the foreground goes through ColorUtil.adjust, and
		// the label centers itself horizontally.
		JLabel label = new JLabel("<html><center>" + text + "</center></html>");
		label.setForeground(ColorUtil.adjust(label.getForeground()));
		label.setAlignmentX(0.5f);
		label.setHorizontalAlignment(SwingUtilities.CENTER);
		return label;
	}

	/**
	 * @return true, if the chart needs a trading schedule that is not available.
	 */
	private boolean isScheduleMissing() {
		// True only when the settings need a schedule and BarMath finds none.
		boolean needed = getChartSettings().needsSchedule();
		if (skipChecks == false) {
			if (!needed) {
				return false;
			}
			needed = BarMath.hasSchedule(getChartSettings());
		}
		if (skipChecks) {
			return needed;
		}
		return !needed;
	}

	protected Color getBackgroundColor() {
		return getWindowConfig().getColorScheme().getBackground().getColor();
	}

	/**
	 * @return true, if the chart can be drawn.
	 */
	public boolean canDraw() {
		// All must hold: no outstanding contract requests, a primary contract, valid settings, a
		// present schedule and an available historical data service.
		boolean enabled = hasPendingRequests();
		if (skipChecks == false) {
			if (enabled) {
				return false;
			}
			if (primaryHandler.isMissing()) {
				return false;
			}
			if (!getChartSettings().isValid()) {
				return false;
			}
			if (isScheduleMissing()) {
				return false;
			}

			enabled = getSession().getServiceManager().isAvailable(ServiceType.HISTORICAL_DATA);
		}
		return enabled;
	}

	protected void finishLayout() {
		// Repaints, runs the onRedrawn hook, commits the settings and resets the painter's view.
		repaintChart();
		onRedrawn();

		getChartSettings().commit();

		chartPainter.resetView();
	}

	public void onPrimaryChanged() {
		// Trading hours that do not apply to the new handle are dropped; the chart restarts with
		// refreshed buttons, graphs and legend, and the overlay, when present, follows the new
		// handle.
		if (skipChecks == false) {
			if (tradingHours != null) {
				if (!tradingHours.appliesTo(accountSource.getHandle())) {
					tradingHours = null;
				}
			}

			updateButtons();
			restart();
			updateGraphs();
			updateLegend();
		}

		ChartOverlay overlay = chartHost.getOverlay();
		if (skipChecks == false) {
			if (overlay == null) {
				return;
			}
			overlay = chartHost.getOverlay();
		}
		overlay.setHandle(accountSource.getHandle());
	}

	protected void updateGraphs() {
		collectGraphKeys();
	}

	public void repaintChart() {
		// Nothing is repainted on a destroyed panel; the host does the painting.
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}
		}
		if (skipChecks == false) {
			if (chartPainter == null) {
				return;
			}
		}
		chartHost.repaintChart();
	}

	protected void onRedrawn() {
	}

	/**
	 * sorts the visible graphs into primary and secondary keys.
	 */
	public void collectGraphKeys() {
		// Both lists are cleared first, so a null settings map leaves them empty and skips
		// onGraphKeysChanged.
		graphKeys.clear();
		secondaryGraphKeys.clear();

		TwsGraphSettingsMap activeGraphSettings = getGraphSettingsMap();
		if (skipChecks == false) {
			if (activeGraphSettings == null) {
				return;
			}
		}

		Iterator it = activeGraphSettings.keySet().iterator();
		boolean sort = true;

		while (it.hasNext()) {
			GraphKey key = (GraphKey) it.next();
			TwsGraphSettings settings = getGraphSettingsMap().getSettings(key);

			if (skipChecks) {
				sort = false;
				break;
			}

			// A hidden non-secondary graph is in neither list; a hidden secondary one is still
			// listed as secondary.
			if (!settings.isHidden() && !settings.isSecondary()) {
				graphKeys.add(key);
			}
			if (settings.isSecondary()) {
				secondaryGraphKeys.add(key);
			}
		}
		if (sort) {
			Collections.sort(graphKeys, new GraphKeyOrderComparator(getGraphSettingsMap()));
			Collections.sort(secondaryGraphKeys, new GraphKeyOrderComparator(getGraphSettingsMap()));
		}

		onGraphKeysChanged();
	}

	public void onGraphKeysChanged() {
		repaintChart();
	}

	private void detachSettings() {
		// Stops the settings observer and releases the legs of each valid composite graph.
		TwsGraphSettingsMap map = getGraphSettingsMap();
		if (skipChecks == false) {
			if (map == null) {
				return;
			}
			map.unregisterObserver(settingsObserver);
		}

		graphLoop:
		for (TwsGraphSettings kid : (Collection<TwsGraphSettings>) map.values()) {
			CompositeChartContractData data = kid.getCompositeData();
			if (skipChecks == false) {
				if (data == null || !data.isValid()) {
					continue;
				}
				data = kid.getCompositeData();
			}

			for (ChartContractData leg : (Iterable<ChartContractData>) data.getLegs()) {
				leg.release();

				if (skipChecks) {
					continue graphLoop;
				}
			}

			if (skipChecks) {
				break;
			}
		}
	}

	public void destroy() {
		// The state turns DESTROYED early, so callbacks that check isDestroyed stop during
		// teardown, and a second call returns at once.
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			DebugLog.log(ChartLogWriter.DebugArea.CHARTS, Level.INFO, getPanelName(), new Object[]{"destroy"});
			session.getContracts().getConnectionMonitor().removeListener(connectionListener);
			state = AbstractChartContentPanel$State.DESTROYED;
			throttleTimer.destroy();
			tradingHours = null;
		}

		if (skipChecks == false) {
			if (settingsDialog != null) {
				settingsDialog.onCancel();
				settingsDialog.dispose();
			}

			session.getFeatureSelector().removeListener(featureListener);

			unsubscribeFeed();

			chartPainter.getNewsLayer().clear();
			chartData.removeListener(this);
			clearDataListeners();
			// reset(true) runs after the listeners are gone, cancelling queries and clearing
			// content without revalidating.
			reset(true);

			unregisterDataSource();
			detachSettings();
			disposeExtras();
			hideFrame();
		}

		if (skipChecks == false) {
			if (isZoomEnabled()) {
				zoomTool.destroy();
			}

			chartPainter.destroy();
			chartData.destroy();
			session.getPanelRegistry().unregister(getPanelName());
		}

		PropertyChangeListener listener = this;
		if (skipChecks == false) {
			if (chartView != null) {
				chartView.getChart().removeChangeListener(chartView);
			}

			listener = propertyListener;
		}
		if (listener != null) {
			// Removes the property listener only if onCreated registered one.
			getSession().getPropertySupport().removeListener(propertyListener);
		}

		Logger.dispose(bottom);
		Logger.dispose(left);

		graphKeys.clear();
		secondaryGraphKeys.clear();
		orderManager.destroy();
		executionManager.destroy();

		// chartHost is dropped last; methods that go through the host or the window config cannot
		// be used after this.
		chartHost = null;
	}

	public void onUpdateModeChanged() {
		// On a live panel with live updates, intraday charts schedule a throttled refresh;
		// checkPrimaryClosed runs whether or not live updates are on.
		boolean live = isDestroyed();
		if (skipChecks == false) {
			if (live) {
				return;
			}

			live = getWindowConfig().isLiveUpdate();
		}
		if (live) {
			if (skipChecks == false) {
				if (getChartSettings().isIntraday()) {
					scheduleRefresh(false);
				}
			}
		}

		checkPrimaryClosed();
	}

	public void onSelection(long fromDate, long toDate, HotkeySelection hotkey) {
		// Both ends must be set, Long.MAX_VALUE marking a missing one; a pending handle in
		// new-frame mode opens nothing.
		boolean valid = fromDate != Long.MAX_VALUE;

		if (skipChecks == false) {
			if (!valid) {
				return;
			}
			valid = toDate != Long.MAX_VALUE;
		}

		if (valid) {
			if (skipChecks == false) {
				if (getAccountSource().getHandle() != null && getAccountSource().getHandle().isPending()
						&& getSession().getUserSettings().isNewFrameMode()) {
					return;
				}
			}

			// The partition is the bar size capped at five minutes: 60 s bars give 60,000 ms, hour
			// bars give 3,600,000 capped to 300,000.
			long partitionSize = Math.min(getChartData().getBarSizeSeconds() * 1000L, 300000L);
			openDetailFrame(hotkey, getAccountSource().getHandle(), getDisplayDateFormat().getTimeZone(), fromDate, toDate, partitionSize);
		}
	}

	public Tooltip getTooltip() {
		return chartPainter.getTooltip();
	}

	public DateFormat getDateFormat() {
		return displayDateFormat;
	}

	public DateFormat getChartDateFormat() {
		return chartDateFormat;
	}

	public ChartGuiContext getGuiContext() {
		return this;
	}

	public void setRange(long begin, long end) {
		// Sets the range and notifies dataset listeners so the view follows it.
		chartData.setRange(begin, end);
		chartData.fireDatasetChanged();
	}

	public void goLive() {
		if (skipChecks == false) {
			if (isDestroyed()) {
				return;
			}

			chartData.goLive();
		}

		chartData.fireDatasetChanged();
	}

	public void addEvent(ChartEventType type) {
		// Uses the type's own status text.
		addEvent(type, type.statusMessage());
	}

	protected void clearMessage() {
		// Clearing posts an empty MISC_MESSAGE event rather than removing entries, so the first
		// event by type order is still what shows.
		addMessage(StyledLabel.EMPTY);
	}

	protected void clearEvents() {
		// Empties both maps, then posts the empty message, leaving MISC_MESSAGE as the only entry.
		eventMessages.clear();
		eventTimes.clear();
		addMessage(StyledLabel.EMPTY);
	}

	public final void addMessage(StyledLabel record) {
		addEvent(ChartEventType.MISC_MESSAGE, record);
	}

	private void addEvent(ChartEventType type, StyledLabel record) {
		// A repeat of a type replaces its message and time; the top event is shown again after
		// each add.
		DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.FINE, getPanelName(), new Object[]{"adding chart event", type, record});

		eventTimes.put(type, System.currentTimeMillis());
		eventMessages.put(type, record);

		showTopEvent();
	}

	public void removeEvent(ChartEventType type) {
		DebugLog.log(ChartLogWriter.DebugArea.GRAPHS, Level.FINE, getPanelName(), new Object[]{"removing chart event", type, eventMessages.get(type)});

		eventTimes.remove(type);
		eventMessages.remove(type);

		// When other events remain the first by type order is shown; otherwise the empty message
		// is posted.
		if (skipChecks == false) {
			if (!eventMessages.isEmpty()) {
				showTopEvent();
				return;
			}
		}

		clearMessage();
	}

	private void showTopEvent() {
		// firstKey throws on an empty map; callers reach this only after an add or with entries
		// left.
		scheduleEvent((ChartEventType) eventMessages.firstKey());
	}

	private void scheduleEvent(ChartEventType key) {
		// Each type waits its own delay before EventTask shows it.
		DelayedRunner.schedule(key.delay(), new EventTask(this, key));
	}

	public void fireQueryFinished() {
		// Listeners hear of the end before the query event is removed.
		for (DataListener listener : dataListeners) {
			listener.onQueryFinished();

			if (skipChecks) {
				return;
			}
		}
		removeEvent(ChartEventType.HMDS_QUERY);
	}

	public void onStreamingChanged(boolean connected, boolean feed) {
		ChartController controller = chartController;
		// The controller shows streaming when chartData streams or serves a snapshot.
		boolean active = chartData.isStreaming();
		if (skipChecks == false) {
			if (!active) {
				active = chartData.isSnapshot();
			}
		}

		controller.setStreaming(active);
	}

	public void deactivateInteraction() {
		interactionHandler.deactivate();
	}

	public void activateInteraction() {
		interactionHandler.activate();
	}

	public boolean isInteracting() {
		return interactionHandler.isActive();
	}

	public boolean isControllerEnabled() {
		return chartController.isEnabled();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Restarts when the new value is VolType.IMPLIED or VolType.HISTORICAL; any other change
		// is ignored.
		Object newValue = event.getNewValue();
		VolType type = VolType.IMPLIED;
		if (skipChecks == false) {
			if (newValue == type) {
				restart();
				return;
			}
			newValue = event.getNewValue();
			type = VolType.HISTORICAL;
		}
		if (newValue != type) {
			return;
		}

		restart();
	}

	public void onNews(Set newsIds) {
		// News ids are handled later on the event queue by ProcessSetTask.
		Logger.invokeLater(new ProcessSetTask(this, newsIds));
	}

	public void subscribeFeed(ValueHandle handle) {
		// Any previous subscription is dropped first, so at most one exists; a new one needs the
		// news feature, a non-empty handle and a contract that has news.
		unsubscribeFeed();
		boolean flag = session.isFeatureEnabled(FeatureIds.NEWS_FEED);
		if (skipChecks == false) {
			if (!flag) {
				return;
			}
			if (ValueHandle.isEmpty(handle)) {
				return;
			}
			flag = ContractClassifier.hasNews(handle);
		}
		if (!flag) {
			return;
		}

		selectedContract = handle;
		// Two registrations: the news tick listener on the handle's tick source, and a charts
		// subscription in the news aggregator.
		selectedContract.getTickSource().addListener(TickTypes.NEWS, quoteListener);
		feedSubscription = session.getNewsServices().getAggregator().subscribe(selectedContract, AggregatorSource.CHARTS, feedListener);
	}

	public void unsubscribeFeed() {
		// The news layer is cleared and disposed even when no subscription exists.
		getChartPainter().getNewsLayer().clear();
		getChartPainter().getNewsLayer().dispose();
		FeedSubscription subscription = feedSubscription;
		if (skipChecks == false) {
			if (subscription == null) {
				return;
			}
			// Removes the listener from selectedContract, the handle it was added to.
			selectedContract.getTickSource().removeListener(TickTypes.NEWS, quoteListener);
			subscription = feedSubscription;
		}
		subscription.destroy();
		feedSubscription = null;
	}

	private void onFeaturesChanged() {
		// Enabling the news feature resubscribes for the primary handle; disabling it tears the
		// feed down.
		boolean enabled = session.isFeatureEnabled(FeatureIds.NEWS_FEED);
		if (skipChecks == false) {
			if (!enabled) {
				unsubscribeFeed();
				return;
			}
			subscribeFeed(primaryHandler.getHandle());
			return;
		}
		unsubscribeFeed();
	}

	private void requestCombo(ClientContext context, ConidExchangeComboKey key, TwsGraphSettings settings) {
		// The answer goes to a ComboCallback that carries the graph settings.
		context.getComboResolver().resolve(key, true, new ComboCallback(this, settings));
	}

	public Window getWindow() {
		return SwingUtilities.getWindowAncestor(this);
	}

	public boolean handlesContract(ValueHandle handle) {
		return false;
	}

	public IHmdsDataClient$DelayedState getDelayedState() {
		return IHmdsDataClient$DelayedState.SUPPORTED;
	}

	public boolean isSnapshotOnly() {
		return false;
	}

	public void onPermissionsChanged() {
		// Refreshes are allowed again at once, and PermissionsTask runs after 3000 ms.
		permissionsPending = true;
		DelayedRunner.schedule(3000, new PermissionsTask(this));
	}

	/**
	 * refreshes now if possible, otherwise retries later while connected.
	 */
	private void retryRefresh() {
		// Works only while the primary handle's connection is up: refreshes now if canRefresh
		// allows, otherwise schedules RetryTask after as many ms as have passed since the last
		// refresh, when that is between 1 and 5000; 2000 ms since the last refresh retries in 2000
		// ms.
		ContractSource source = getContractSource();
		ValueHandle handle;
		if (skipChecks == false) {
			handle = source == null ? null : getContractSource().getHandle();
		} else {
			handle = source.getHandle();
		}
		int delay = getSession().getContracts().getConnectionMonitor().isConnected(handle) ? 1 : 0;
		if (skipChecks == false) {
			if (delay == 0) {
				return;
			}
			if (canRefresh()) {
				onRefresh();
				return;
			}
			delay = getTimeSinceRefresh();
			if (delay <= 0) {
				return;
			}
			if (delay > 5000) {
				return;
			}
		}
		DelayedRunner.schedule(delay, new RetryTask(this));
	}

	private void removeScheduleCallback() {
		// Unregisters the schedule callback from the provider when one is set, then forgets it.
		if (skipChecks == false) {
			if (settingsListener == null) {
				return;
			}
			getChartData().getScheduleProvider().removeCallback(settingsListener);
		}
		settingsListener = null;
	}

	@Override
	public String toString() {
		// Title and time period of the settings, or N/A with the default string when there are
		// none.
		TwsChartSettings settings = getChartData().getSettings();
		return settings == null ? "N/A (" + super.toString() + ")" : settings.getTitle() + " " + settings.getTimePeriod();
	}

	public HmdsSession getHmdsSession() {
		return getSession();
	}

	public ChartDataModel getDataModel() {
		return getChartData();
	}

	/**
	 * These static package-level methods give code in the same package access to a panel's private
	 * fields and methods.
	 */
	static ChartHost hostOf(AbstractChartPanel panel) {
		return panel.chartHost;
	}

	static ChartLayerUI layerUiOf(AbstractChartPanel panel) {
		return panel.chartLayerUi;
	}

	static void forwardDataUpdate(AbstractChartPanel panel, FeatureUpdate change) {
		panel.applyFeatureUpdate(change);
	}

	static void forwardNewTradingDay(AbstractChartPanel panel, long earliestNewData) {
		panel.onNewTradingDay(earliestNewData);
	}

	static ChartData dataOf(AbstractChartPanel panel) {
		return panel.chartData;
	}

	static void forwardFeaturesChanged(AbstractChartPanel panel) {
		panel.onFeaturesChanged();
	}

	/**
	 * Exposes the flag requestServices sets, so package code can read or reset it.
	 */
	static AtomicBoolean refreshPendingOf(AbstractChartPanel panel) {
		return panel.refreshPending;
	}

	static void forwardRetry(AbstractChartPanel panel) {
		panel.retryRefresh();
	}

	static ChartPainter painterOf(AbstractChartPanel panel) {
		return panel.chartPainter;
	}

	static ChartController controllerOf(AbstractChartPanel panel) {
		return panel.chartController;
	}

	static String buildTitleFor(String symbol, String description, ContractClassifier classifier) {
		return buildTitle(symbol, description, classifier);
	}

	static void forwardRefreshChart(AbstractChartPanel panel) {
		panel.refreshChart();
	}

	static void forwardPrint(AbstractChartPanel panel) {
		panel.printChart();
	}

	static void forwardBarSize(AbstractChartPanel panel, TwsChartSettings settings, TwsGraphSettings graph, WeeklySchedule schedule) {
		panel.applyBarSize(settings, graph, schedule);
	}

	static void forwardOnCreated(AbstractChartPanel panel) {
		panel.onCreated();
	}

	static Map eventTimesOf(AbstractChartPanel panel) {
		return panel.eventTimes;
	}

	static SortedMap eventMessagesOf(AbstractChartPanel panel) {
		return panel.eventMessages;
	}
}
