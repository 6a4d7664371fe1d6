package com.ib.chart.data;

import com.ib.chart.charting.axis.DateAxis;
import com.ib.chart.charting.axis.PriceAxis;
import com.ib.chart.gui.ChartContext;

import feature.mdbuttons.MarketDataButtons;

import solleza.ChartDataModel;
import solleza.ChartEventListener;
import solleza.ChartHost;
import solleza.ChartModel;
import solleza.HistoryUpdate;
import solleza.RequestTracker;
import solleza.data.ChartUpdate;
import solleza.data.HighLowDataItem;
import solleza.freechartbridge.BridgeDataset;
import solleza.freechartbridge.ChartSeries;
import solleza.settings.Preset;
import solleza.settings.SettingsRules;

import java.awt.Window;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import jclient.ClientContext;
import jclient.RecordEvent;
import jclient.ValueHandle;

import cybezo.data.ChartDataSource;
import cybezo.data.ScheduleCallback;
import cybezo.data.TradingScheduleSource;
import cybezo.data.WeeklySchedule;
import cybezo.settings.ChartWindowConfig;

import belvalio.chart.CustomSpreadChartContractData;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.TimeSource;

import obtator.jconnection.DisconnectReason;

import trader.common.AccountSource;

/**
 * The data of one chart panel: its settings, the bars its data model loads for the primary graph,
 * its trading schedule and the shown time range. The panel listens for the queries' progress.
 */
public class ChartData implements ChartHost, ChartDataModel, DataSet, BarLayout
{
	private static final int PREALLOCATED_BARS = 600;

	private final ChartDataSource dataSource;
	private final TwsChartSettings settings;
	private final DateAxis dateAxis;
	private final PriceAxis priceAxis;
	private final MarketDataButtons marketDataButtons;
	private final AccountSource accountSource;
	private final ChartModel model = new ChartModel(this, PREALLOCATED_BARS);
	private final TradingScheduleSource scheduleProvider = new TradingScheduleSource();
	private final ChartSchedule schedule = new ChartSchedule();
	private final ScheduleCallback scheduleListener = new ScheduleTracker(this);
	private final TickTracker tickTracker = new TickTracker();
	private final List<ChartContext> listeners = new CopyOnWriteArrayList<ChartContext>();
	private ChartContext owner;
	private Preset barSizeOverride;
	private boolean lineMode;
	private boolean volumeShown = true;
	private boolean streaming;
	private String status = "";
	private long scrollEdge;
	private boolean destroyed;

	public ChartData(ChartDataSource dataSource, TwsChartSettings settings, DateAxis dateAxis, PriceAxis priceAxis,
			ChartWindowConfig config, boolean dashedItems, MarketDataButtons marketDataButtons, AccountSource accountSource)
	{
		this.dataSource = dataSource;
		this.settings = settings;
		this.dateAxis = dateAxis;
		this.priceAxis = priceAxis;
		this.marketDataButtons = marketDataButtons;
		this.accountSource = accountSource;
		this.volumeShown = settings.isVolumeShown();
	}

	public void addListener(ChartContext listener)
	{
		listeners.add(listener);
	}

	public void removeListener(ChartContext listener)
	{
		listeners.remove(listener);
	}

	public void setOwner(ChartContext owner)
	{
		this.owner = owner;
	}

	public TwsChartSettings getSettings()
	{
		return settings;
	}

	/**
	 * The price bars of the chart, as the plots draw them.
	 */
	public BridgeDataset getPriceDataset()
	{
		return model.getStore().getMainChart();
	}

	/** The bars of the graphs drawn over the primary one, on a price axis of their own. */
	public BridgeDataset getOverlayDataset()
	{
		return model.getStore().getOverlayChart();
	}

	/**
	 * The chart's series by series id.
	 */
	public Map getSeriesMap()
	{
		Map<String, ChartSeries> series = new HashMap<String, ChartSeries>();
		for (BridgeDataset dataset : new BridgeDataset[] { getPriceDataset(), getOverlayDataset() })
			for (int i = 0; i < dataset.getSeriesCount(); i++)
				series.put(dataset.getSeriesAt(i).getKey(), dataset.getSeriesAt(i));
		return series;
	}

	/**
	 * Loads the primary graph: its history for the chart's period and bar size, then its live bars;
	 * a custom spread's bars are computed from its legs'. A chart created without its schedule, as a
	 * spread is, asks for it here.
	 */
	public void startQuery()
	{
		if (destroyed)
			return;
		model.reset();
		if (!isScheduleKnown())
			requestSchedule();
		TwsGraphSettings graph = settings.getPrimaryGraphSettings();
		String seriesId = graph.getSeriesIdProvider().getSeriesIds(graph, graph.getKeyName())[0];
		if (graph.getNewComposite() instanceof CustomSpreadChartContractData)
			model.loadSpread(graph, seriesId, (CustomSpreadChartContractData) graph.getNewComposite(), settings.getTimePeriod(), getBarSize(),
					whatToShow(graph), !settings.isRegularTradingHoursOnly());
		else
			model.load(graph, seriesId, accountSource.getHandle(), settings.getTimePeriod(), getBarSize(), whatToShow(graph),
					!settings.isRegularTradingHoursOnly());
		for (Object other : settings.getGraphList())
		{
			TwsGraphSettings overlay = (TwsGraphSettings) other;
			if (overlay != graph && overlay.isOverlay())
				model.loadOverlay(overlay, overlay.getSeriesIdProvider().getSeriesIds(overlay, overlay.getKeyName())[0],
						overlay.getHandle(ClientContext.getInstance()), getBarSize(), whatToShow(overlay), !settings.isRegularTradingHoursOnly());
		}
		graph.requestIndicativeTitle();
		streaming = settings.isRealTimeRequested();
		settings.setRealTime(streaming);
		DebugLog.log(ChartLogWriter.DebugArea.QUERY, Level.INFO, this, "Loading", graph, settings.getTimePeriod(), getBarSize());
	}

	/** What the graph's settings show; trades where they say nothing. */
	private static SettingsRules whatToShow(TwsGraphSettings graph)
	{
		for (SettingsRules rule : SettingsRules.values())
		{
			if (rule.getType() == graph.getSettingsType())
				return rule;
		}
		return SettingsRules.TRADES;
	}

	public Preset getBarSize()
	{
		return barSizeOverride != null ? barSizeOverride : settings.getPrimaryGraphSettings().getBarSize();
	}

	public void setBarSizeOverride(Preset preset)
	{
		barSizeOverride = preset;
	}

	public int getBarSizeSeconds()
	{
		return getBarSize().getSeconds();
	}

	public boolean isDailyBars()
	{
		return getBarSizeSeconds() >= 86400;
	}

	/** Bars of less than a minute are updated as they form. */
	public boolean isFastUpdate()
	{
		return getBarSizeSeconds() < 60;
	}

	public boolean isTimeBased()
	{
		return true;
	}

	public boolean isVisible(long time)
	{
		return !dateAxis.getRange().isSet() || time >= dateAxis.getRange().getLower() && time <= dateAxis.getRange().getUpper();
	}

	/** Outside regular hours the bars run on without session gaps. */
	public boolean isContinuous()
	{
		return !settings.isRegularTradingHoursOnly();
	}

	public boolean isLogScale()
	{
		return false;
	}

	/** A line of closes marks each close when the bars are not drawn as lines. */
	public boolean isMarkerMode()
	{
		return !lineMode;
	}

	public boolean isAutoScaled()
	{
		return !priceAxis.getRange().isSet();
	}

	public BarLayout getBarLayout()
	{
		return this;
	}

	public int getBarCount()
	{
		if (!dateAxis.getRange().isSet())
			return getItemCount();
		return (int) ((dateAxis.getRange().getUpper() - dateAxis.getRange().getLower()) / (1000L * getBarSizeSeconds()));
	}

	private int getItemCount()
	{
		BridgeDataset dataset = getPriceDataset();
		return dataset.getSeriesCount() == 0 ? 0 : dataset.getItemCount(0);
	}

	private HighLowDataItem getLastItem()
	{
		int count = getItemCount();
		return count == 0 ? null : getPriceDataset().getSeriesAt(0).getItem(count - 1);
	}

	/** The bars are drawn as lines from low to high. */
	public void setLineMode(boolean lineMode)
	{
		this.lineMode = lineMode;
	}

	public boolean isVolumeShown()
	{
		return volumeShown;
	}

	public void setVolumeShown(boolean volumeShown)
	{
		this.volumeShown = volumeShown;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public boolean hasData()
	{
		return model.hasData();
	}

	public boolean hasNoData()
	{
		return model.hasNoData();
	}

	/** There are bars, but none before the end the query asked for. */
	public boolean hasNoDataBefore()
	{
		return getItemCount() > 0 && getPriceDataset().getSeriesAt(0).getItem(0).getStartTime() >= getEndTime();
	}

	public boolean hasPendingQueries()
	{
		return model.hasPendingQueries();
	}

	public boolean isContractAdjusted()
	{
		return model.isContractAdjusted();
	}

	public long getStartTime()
	{
		return model.getStartTime();
	}

	public long getEndTime()
	{
		return model.getEndTime();
	}

	/** The start of the last bar, 0 without bars. */
	public long getLastTime()
	{
		HighLowDataItem last = getLastItem();
		return last == null ? 0L : last.getStartTime();
	}

	/** The seconds the last bar covers so far. */
	public int getLastBarSeconds()
	{
		HighLowDataItem last = getLastItem();
		return last == null ? 0 : (int) ((last.getLastUpdateTime() - last.getStartTime()) / 1000L);
	}

	public long getLastUpdateTime()
	{
		return tickTracker.getLastTickTime();
	}

	public TickTracker getTickTracker()
	{
		return tickTracker;
	}

	public void resetTimestamps()
	{
		tickTracker.reset();
		scrollEdge = 0L;
	}

	public boolean isExpiredStatus(String contractStatus)
	{
		return "EXPIRED".equalsIgnoreCase(contractStatus);
	}

	public boolean isStreaming()
	{
		return streaming;
	}

	/** Snapshot data comes only when the market data buttons ask for snapshots. */
	public boolean isSnapshot()
	{
		return marketDataButtons.isSnapshot();
	}

	public long getScrollEdge()
	{
		return scrollEdge;
	}

	public void setRange(long begin, long end)
	{
		scrollEdge = begin;
		dateAxis.getRange().set(begin, end);
	}

	/** Shows the latest bars again: the range follows the data. */
	public void goLive()
	{
		scrollEdge = 0L;
		HighLowDataItem last = getLastItem();
		if (last != null && dateAxis.getRange().isSet())
		{
			double width = dateAxis.getRange().getUpper() - dateAxis.getRange().getLower();
			long end = last.getStartTime() + 1000L * getBarSizeSeconds();
			dateAxis.getRange().set(end - width, end);
		}
	}

	/**
	 * A zoomed range that starts before the loaded bars has the missing bars loaded; the listener
	 * hears the query.
	 */
	public void requestZoomIn(long start, long end, ChartEventListener listener)
	{
		if (getItemCount() == 0 || start >= getPriceDataset().getSeriesAt(0).getItem(0).getStartTime())
			return;
		Calendar from = TimeSource.forTime(start);
		Calendar to = TimeSource.forTime(end);
		boolean sameDay = from.get(Calendar.YEAR) == to.get(Calendar.YEAR) && from.get(Calendar.DAY_OF_YEAR) == to.get(Calendar.DAY_OF_YEAR);
		model.getCacheManager().requestZoomIn(start, end, sameDay, listener);
	}

	public TradingScheduleSource getScheduleProvider()
	{
		return scheduleProvider;
	}

	public ChartSchedule getSchedule()
	{
		return schedule;
	}

	public boolean isScheduleKnown()
	{
		return schedule.isKnown();
	}

	/** Asks for the primary's schedule again. */
	public void requestSchedule()
	{
		scheduleProvider.updateContracts(false, settings.getPrimaryGraphSettings().getHandles(ClientContext.getInstance()));
		scheduleProvider.addCallback(scheduleListener);
	}

	/**
	 * TRUE once the schedule shows the primary closed for the rest of the day, FALSE while it trades
	 * or will trade today, null while the schedule is not known.
	 */
	public Boolean getTradingState()
	{
		WeeklySchedule weekly = schedule.getSchedule();
		if (weekly == null)
			return null;
		return Boolean.valueOf(!weekly.isTradingLater(System.currentTimeMillis()));
	}

	public void onScheduleMissing()
	{
		DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.WARNING, this, "No schedule", settings);
		stopUpdates();
	}

	public HistoryUpdate getHistoryUpdate()
	{
		return model.getHistoryUpdate();
	}

	public void cancelQueries()
	{
		model.cancelQueries();
	}

	public void stopUpdates()
	{
		model.stopUpdates();
		streaming = false;
		settings.setRealTime(false);
	}

	/** Forgets the loaded bars, so the next load queries them afresh. */
	public void clearCache()
	{
		model.getStore().clearPrimary();
	}

	public void rebuildData()
	{
		startQuery();
	}

	public void resetSeries()
	{
		getPriceDataset().resetState();
	}

	/** Drops the series of a chart that got no bars, so the plots start empty. */
	public void clearSeriesData()
	{
		if (!hasPendingQueries() && getItemCount() == 0)
			getPriceDataset().removeAllSeries();
	}

	public void flush()
	{
		fireDatasetChanged();
	}

	public void fireDatasetChanged()
	{
		getPriceDataset().refresh();
	}

	public void destroy()
	{
		destroyed = true;
		scheduleProvider.reset();
		model.dispose();
		listeners.clear();
	}

	public void setSchedule(WeeklySchedule weekly)
	{
		schedule.setSchedule(weekly);
		settings.setSchedule(weekly);
	}

	// the data model's host

	public String getAccountId()
	{
		return "";
	}

	public int getClientId()
	{
		return 0;
	}

	public ChartModel getModel()
	{
		return model;
	}

	public RequestTracker getRequestTracker()
	{
		return null;
	}

	public void onSymbolChange(String symbolLocalName, String displayText)
	{
	}

	public void onError(String errMessage)
	{
		for (ChartContext listener : listeners)
			listener.showStatusMessage(errMessage);
	}

	public void onReset()
	{
		getPriceDataset().removeAllSeries();
	}

	public void onBeginningOfQuery()
	{
		for (ChartContext listener : listeners)
			listener.onBeginningOfQuery();
	}

	public void onEndAllQuery()
	{
		fireDatasetChanged();
		for (ChartContext listener : listeners)
		{
			listener.onEndAllQuery();
			listener.fireQueryFinished();
			listener.scheduleRefresh(false);
		}
	}

	public void onRefresh()
	{
		fireDatasetChanged();
	}

	public void onMessage(String id)
	{
		onError(id);
	}

	/** Live bars changed the series: the plots and the legend follow. */
	public void onDataUpdate(ChartUpdate update)
	{
		tickTracker.onTick();
		fireDatasetChanged();
		for (ChartContext listener : listeners)
			listener.scheduleRefresh(false);
	}

	/** The chart draws from the panel's data source, which is not one of the data model's. */
	public solleza.ChartDataSource getDataSource()
	{
		return null;
	}

	public void onPause()
	{
		stopUpdates();
	}

	public void onResume()
	{
		startQuery();
	}

	public void onSessionExit()
	{
		destroy();
	}

	public void setVisible(boolean b)
	{
	}

	public boolean isActive()
	{
		return !destroyed;
	}

	public Window getWindow()
	{
		return owner == null ? null : owner.getWindow();
	}

	public void onConnected()
	{
	}

	public void onSessionEnd()
	{
	}

	public void onDisconnected(DisconnectReason reason)
	{
	}

	public void onUpdate(RecordEvent event)
	{
	}

	@Override
	public String toString()
	{
		return "data(" + settings + ")";
	}
}
