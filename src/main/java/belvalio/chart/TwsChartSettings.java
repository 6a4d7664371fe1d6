package belvalio.chart;

import solleza.settings.TimePeriod;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import jclient.ValueHandle;

import cybezo.data.WeeklySchedule;
import cybezo.settings.ChartWindowConfig;

/**
 * The settings of one chart: its graphs, period, view state and the saved graph setups.
 */
public class TwsChartSettings
{
	/**
	 * when set, most guards and follow-up steps are skipped.
	 */
	public static boolean skipChecks;
	/** The settings of a chart host that shows no chart: a day of regular hours, no graphs. */
	public static final TwsChartSettings DEFAULT = new TwsChartSettings(TimePeriod.ONE_DAY, true);

	private final TwsGraphSettingsMap graphSettings = new TwsGraphSettingsMap();
	private final List entries = new ArrayList();
	private final SavedRangeStack savedRanges = new SavedRangeStack();
	private final TwsIndicatorSettings indicators = new TwsIndicatorSettings();
	private GraphKey primaryKey;
	private TimePeriod timePeriod;
	private TimePeriod visiblePeriod;
	private boolean regularTradingHoursOnly;
	private boolean realTimeRequested = true;
	private boolean realTime;
	private boolean volumeShown = true;
	private boolean expired;
	private long customStart;
	private long customEnd;
	private Calendar goToDate;
	private String legend = "";
	private WeeklySchedule schedule;
	private ChartWindowConfig config;
	private Rectangle frameBounds;
	private TimePeriod committedPeriod;
	private boolean showGrid = true;
	private boolean showPriceLines = true;
	private boolean showAxis = true;
	private boolean showLegend = true;
	private boolean showOrders = true;
	private boolean openChartTrader;
	private boolean showTrades;
	private boolean useDefaults;
	private String description;
	/** The legs of a combined contract, and the formula of a custom spread, as last edited. */
	private final CustomSpreadChartContractData compositeContract = new CustomSpreadChartContractData();
	private CustomSpreadChartContractData customSpread = new CustomSpreadChartContractData();
	private boolean combined;

	public TwsChartSettings(TimePeriod timePeriod, boolean regularTradingHoursOnly)
	{
		this.timePeriod = timePeriod;
		this.visiblePeriod = timePeriod;
		this.regularTradingHoursOnly = regularTradingHoursOnly;
	}

	public void addGraph(TwsGraphSettings settings, boolean primary)
	{
		graphSettings.put(settings.getKey(), settings);
		if (primary)
		{
			primaryKey = settings.getKey();
			settings.setMainGraph(true);
		}
	}

	public TwsGraphSettingsMap getGraphSettingsMap()
	{
		return graphSettings;
	}

	public TwsGraphSettings getPrimaryGraphSettings()
	{
		return primaryKey == null ? null : graphSettings.getSettings(primaryKey);
	}

	public String getTitle()
	{
		if (description != null)
			return description;
		TwsGraphSettings primary = getPrimaryGraphSettings();
		return primary == null ? "" : primary.getDisplayName();
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/** A chart of several contracts: a combined contract or a custom spread. */
	public boolean isMultiContract()
	{
		TwsGraphSettings primary = getPrimaryGraphSettings();
		return primary != null && primary.isComposite();
	}

	public boolean isCombinedContract()
	{
		return combined && isMultiContract();
	}

	public CustomSpreadChartContractData getCompositeContract()
	{
		return compositeContract;
	}

	public CustomSpreadChartContractData getCustomSpread()
	{
		return customSpread;
	}

	public void setCustomSpread(CustomSpreadChartContractData customSpread)
	{
		this.customSpread = customSpread;
	}

	/** The primary graph charts the contract alone. */
	public void applyContract(ValueHandle handle)
	{
		combined = false;
		TwsGraphSettings old = getPrimaryGraphSettings();
		if (old.getHandle(null) == handle && !old.isComposite())
			return;
		graphSettings.remove(old.getKey());
		addGraph(new TwsGraphSettings(this, new GraphKey(handle.getSymbol()), handle, old.getBarSize()), true);
	}

	/** The primary graph charts a copy of the combined contract's legs, or of the custom spread. */
	public void applyComposite(boolean combinedContract)
	{
		combined = combinedContract;
		getPrimaryGraphSettings().setComposite(combinedContract ? compositeContract.copy() : customSpread.copy());
	}

	/** A chart made from the defaults shows as the chart windows' settings say; it keeps no display options of its own. */
	public boolean isUseDefaults()
	{
		return useDefaults;
	}

	public void setUseDefaults(boolean useDefaults)
	{
		this.useDefaults = useDefaults;
	}

	public boolean isSettingsPanelHidden()
	{
		return config != null && config.isSettingsPanelHidden();
	}

	public boolean isShowGrid()
	{
		return useDefaults ? config.isShowGrid() : showGrid;
	}

	public void setShowGrid(boolean showGrid)
	{
		this.showGrid = showGrid;
	}

	public boolean isShowPriceLines()
	{
		return useDefaults ? config.isShowPriceLines() : showPriceLines;
	}

	public void setShowPriceLines(boolean showPriceLines)
	{
		this.showPriceLines = showPriceLines;
	}

	public boolean isShowAxis()
	{
		return useDefaults ? config.isShowAxis() : showAxis;
	}

	public void setShowAxis(boolean showAxis)
	{
		this.showAxis = showAxis;
	}

	public boolean isShowLegend()
	{
		return useDefaults ? config.isShowLegend() : showLegend;
	}

	public void setShowLegend(boolean showLegend)
	{
		this.showLegend = showLegend;
	}

	public boolean isShowOrders()
	{
		return useDefaults ? !config.isHideOrders() : showOrders;
	}

	public void setShowOrders(boolean showOrders)
	{
		this.showOrders = showOrders;
	}

	public boolean isOpenChartTrader()
	{
		return openChartTrader;
	}

	public void toggleOpenChartTrader()
	{
		openChartTrader = !openChartTrader;
	}

	public boolean isShowTrades()
	{
		return showTrades;
	}

	public void toggleShowTrades()
	{
		showTrades = !showTrades;
	}

	public TimePeriod getTimePeriod()
	{
		return timePeriod;
	}

	public void setTimePeriod(TimePeriod timePeriod)
	{
		this.timePeriod = timePeriod;
	}

	public TimePeriod getVisiblePeriod()
	{
		return visiblePeriod;
	}

	public boolean isSessionPeriod()
	{
		return timePeriod == TimePeriod.SESSION;
	}

	public boolean isIntraday()
	{
		TwsGraphSettings primary = getPrimaryGraphSettings();
		return primary != null && primary.getBarSize().getSeconds() < 86400;
	}

	public boolean isRegularTradingHoursOnly()
	{
		return regularTradingHoursOnly;
	}

	public void setRegularTradingHoursOnly(boolean regularTradingHoursOnly)
	{
		this.regularTradingHoursOnly = regularTradingHoursOnly;
	}

	public boolean isRealTimeRequested()
	{
		return realTimeRequested;
	}

	public boolean isRealTime()
	{
		return realTime;
	}

	public void setRealTime(boolean realTime)
	{
		this.realTime = realTime;
	}

	public boolean isExpired()
	{
		return expired;
	}

	public boolean isCustomRange()
	{
		return customEnd > customStart;
	}

	public long getCustomStart()
	{
		return customStart;
	}

	public long getCustomEnd()
	{
		return customEnd;
	}

	public Calendar getGoToDate()
	{
		return goToDate;
	}

	public void setGoToDate(Calendar goToDate)
	{
		this.goToDate = goToDate;
	}

	public boolean isVolumeShown()
	{
		return volumeShown;
	}

	public void toggleVolume()
	{
		volumeShown = !volumeShown;
	}

	public void setLegend(String legend)
	{
		this.legend = legend;
	}

	public WeeklySchedule getSchedule()
	{
		return schedule;
	}

	public void setSchedule(WeeklySchedule schedule)
	{
		this.schedule = schedule;
	}

	/** The indicators chosen for the chart, as children. */
	public TwsIndicatorSettings getIndicatorSettings()
	{
		return indicators;
	}

	public SavedRangeStack getSavedRanges()
	{
		return savedRanges;
	}

	public ChartWindowConfig getConfig()
	{
		return config;
	}

	public void setConfig(ChartWindowConfig config)
	{
		this.config = config;
	}

	/**
	 * A chart needs the trading schedule when its bars are laid out on sessions: intraday bars.
	 */
	public boolean needsSchedule()
	{
		return isIntraday();
	}

	public boolean isScheduleBased()
	{
		return needsSchedule();
	}

	/**
	 * The schedule of a composite graph is merged from the schedules of all its legs.
	 */
	public boolean isCompositeSchedule()
	{
		TwsGraphSettings primary = getPrimaryGraphSettings();
		return primary != null && primary.isComposite();
	}

	public boolean isValid()
	{
		TwsGraphSettings primary = getPrimaryGraphSettings();
		return primary != null && timePeriod != null && primary.getBarSize() != null;
	}

	public void storeFrameState(JFrame frame)
	{
		if (frame != null)
			frameBounds = frame.getBounds();
	}

	/**
	 * Starts the chart from its committed settings: the period last committed, no live state.
	 */
	public void restore()
	{
		if (committedPeriod != null)
			timePeriod = committedPeriod;
		realTime = false;
		schedule = null;
		savedRanges.clearRanges();
	}

	public void commit()
	{
		committedPeriod = timePeriod;
	}

	/**
	 * The graphs shown in the chart itself, ordered: the main graph first, then the overlays in their
	 * order, the secondary graphs last.
	 */
	public List getGraphList()
	{
		List graphs = select(new AttachedGraphFilter());
		final GraphKeyComparator comparator = new GraphKeyComparator(graphSettings);
		Collections.sort(graphs, (a, b) -> comparator.compareKeys(((TwsGraphSettings) a).getKey(), ((TwsGraphSettings) b).getKey()));
		return graphs;
	}

	private List select(GraphFilter filter)
	{
		List selected = new ArrayList();
		for (Iterator it = graphSettings.values().iterator(); it.hasNext();)
		{
			TwsGraphSettings graph = (TwsGraphSettings) it.next();
			if (filter.accepts(graph))
				selected.add(graph);
		}
		return selected;
	}

	/**
	 * Saves the primary graph's setup as a template under the next free template name.
	 */
	public GraphSettingsEntry saveAsTemplate()
	{
		String name = TemplateNameGenerator.INSTANCE.nextName();
		while (findEntry(name) != null)
			name = TemplateNameGenerator.INSTANCE.nextName();
		TwsGraphSettings primary = getPrimaryGraphSettings();
		GraphSettingsEntry entry = new GraphSettingsEntry(primary == null ? null : primary.getHandle(null), name, true);
		entries.add(entry);
		return entry;
	}

	public GraphSettingsEntry findEntry(String name)
	{
		ItemFilter filter = new StringMatchFilter(name);
		for (Iterator it = entries.iterator(); it.hasNext();)
		{
			GraphSettingsEntry entry = (GraphSettingsEntry) it.next();
			if (filter.accepts(entry))
				return entry;
		}
		return null;
	}

	/** The saved graph setups, templates first. */
	public ItemIterator getEntries()
	{
		List sorted = new ArrayList(entries);
		Collections.sort(sorted, new FlaggedFirstComparator());
		return new ItemListIterator(sorted);
	}

	public String toString()
	{
		return getTitle() + " " + timePeriod;
	}
}
