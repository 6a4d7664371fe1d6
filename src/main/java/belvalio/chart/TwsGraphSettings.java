package belvalio.chart;

import com.ib.support.indicator.SourceKind;

import solleza.settings.Preset;
import solleza.settings.SettingsRules;
import solleza.settings.SettingsType;
import solleza.settings.SettingsTypes;
import solleza.settings.TimePeriod;

import jalrorio.ConidExchangeComboKey;

import jclient.ClientContext;
import jclient.ComboInstrument;
import jclient.Position2;
import jclient.ValueHandle;

/**
 * The settings of one graph of a chart: its contract, bar size and how it is shown.
 */
public class TwsGraphSettings
{
	private final GraphKey key;
	private final TwsChartSettings chartSettings;
	private ValueHandle handle;
	private Position2 handleData;
	private Preset barSize;
	private boolean barChart = true;
	private boolean mainGraph;
	private boolean overlay;
	private boolean secondary;
	private boolean hidden;
	private boolean detached;
	private boolean enabled = true;
	private boolean derived;
	private int order;
	private boolean sharpRendering;
	private boolean compact;
	private SettingsType settingsType;
	private AbstractCompositeChartData composite;
	private AbstractCompositeChartData oldComposite;
	private ConidExchangeComboKey comboKey;
	private String title;
	private ValueHandle compositeHandle;

	public TwsGraphSettings(TwsChartSettings chartSettings, GraphKey key, ValueHandle handle, Preset barSize)
	{
		this.chartSettings = chartSettings;
		this.key = key;
		this.handle = handle;
		this.barSize = barSize;
	}

	public GraphKey getKey()
	{
		return key;
	}

	public String getKeyName()
	{
		return key.getName();
	}

	/**
	 * The graph's contract; a composite's is made once its legs are known: named after it, priced
	 * with the finest tick of its legs.
	 */
	public ValueHandle getHandle(ClientContext session)
	{
		if (!isComposite())
			return handle;
		if (compositeHandle == null && composite.isValid())
		{
			ValueHandle leg = ((ChartContractData) composite.getContracts().get(0)).getContract();
			compositeHandle = new ComboInstrument(composite.getSpreadName(), 0, leg.getExchange(), leg.getCurrency(), leg.getExchange(),
					composite.getMinTickRule());
		}
		return compositeHandle;
	}

	/**
	 * The contracts the graph's schedule is made of: the legs of a composite, else its own one.
	 */
	public ValueHandle[] getHandles(ClientContext session)
	{
		if (!isComposite())
			return new ValueHandle[] { handle };
		ListOfChartContractData legs = composite.getContracts();
		ValueHandle[] handles = new ValueHandle[legs.size()];
		for (int i = 0; i < handles.length; i++)
			handles[i] = ((ChartContractData) legs.get(i)).getContract();
		return handles;
	}

	public void setHandle(ValueHandle handle)
	{
		this.handle = handle;
	}

	/** The market data record of the graph's contract. */
	public void setHandleData(Position2 handleData)
	{
		this.handleData = handleData;
	}

	public int getConid()
	{
		return handle == null ? 0 : handle.getConid();
	}

	public String getConidString()
	{
		return String.valueOf(getConid());
	}

	public String getSymbol()
	{
		return handle == null ? "" : handle.getSymbol();
	}

	public String getExchange()
	{
		return handle == null ? "" : handle.getExchange();
	}

	public String getSecurityType()
	{
		return handle == null ? "" : handle.getSecurityType();
	}

	public String getDisplayName()
	{
		if (title != null)
			return title;
		return isComposite() ? composite.getDescription(false, false) : getSymbol();
	}

	static void setTitle(TwsGraphSettings settings, String title)
	{
		settings.title = title;
	}

	/**
	 * Asks for the contract whose data stands in for the graph's (an index underlying); once known,
	 * the graph is titled after it.
	 */
	public void requestIndicativeTitle()
	{
		if (handle != null)
			ClientContext.getInstance().getMarketData().getIndicativeResolver().requestIndicative(handle, new IndicativeTitleListener(this));
	}

	public TimePeriod getPeriod()
	{
		return chartSettings.getTimePeriod();
	}

	public Preset getBarSize()
	{
		return barSize;
	}

	public void setBarSize(Preset barSize)
	{
		this.barSize = barSize;
		chartSettings.getGraphSettingsMap().fireChanged(key);
	}

	public boolean isBarChart()
	{
		return barChart;
	}

	public void setBarChart(boolean barChart)
	{
		this.barChart = barChart;
	}

	public boolean isLineChart()
	{
		return !barChart;
	}

	public boolean isMainGraph()
	{
		return mainGraph;
	}

	public void setMainGraph(boolean mainGraph)
	{
		this.mainGraph = mainGraph;
	}

	public boolean isOverlay()
	{
		return overlay;
	}

	/** A graph drawn over the main one, to compare with it. */
	public void setOverlay(boolean overlay)
	{
		this.overlay = overlay;
	}

	public boolean isSecondary()
	{
		return secondary;
	}

	/** The sources an indicator on this graph can use: a composite's computed prices have no high and low. */
	public SourceKind[] getSources(ClientContext session)
	{
		if (isComposite() || getHandle(session) == null)
			return new SourceKind[] { SourceKind.PRIMARY };
		return new SourceKind[] { SourceKind.PRIMARY, SourceKind.SECONDARY };
	}

	/** An indicator on a graph of the chart itself uses the closes by default. */
	public boolean isPrimarySource()
	{
		return !secondary;
	}

	public SettingsType getSource()
	{
		return isPrimarySource() ? SettingsRules.PRIMARY : SettingsRules.SECONDARY;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isDetached()
	{
		return detached;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public boolean isDerived()
	{
		return derived;
	}

	public int getOrder()
	{
		return order;
	}

	/** Bars are drawn without antialiasing. */
	public boolean isSharpRendering()
	{
		return sharpRendering;
	}

	/** Bars are drawn close together, without gaps. */
	public boolean isCompact()
	{
		return compact;
	}

	public GraphKey getSortKey()
	{
		return key;
	}

	public SettingsType getSettingsType()
	{
		return settingsType;
	}

	public void setSettingsType(SettingsType settingsType)
	{
		this.settingsType = settingsType;
	}

	public SettingsTypes getSupportedTypes()
	{
		return SettingsTypes.forGraph(this);
	}

	public boolean matchesContract(ValueHandle contract)
	{
		return handle != null && contract != null && handle.getConid() == contract.getConid();
	}

	public boolean isComposite()
	{
		return composite != null;
	}

	public CompositeChartContractData getCompositeData()
	{
		return composite;
	}

	public AbstractCompositeChartData getNewComposite()
	{
		return composite;
	}

	public AbstractCompositeChartData getOldComposite()
	{
		return oldComposite;
	}

	public void setComposite(AbstractCompositeChartData composite)
	{
		this.oldComposite = this.composite;
		this.composite = composite;
		this.compositeHandle = null;
	}

	public boolean isCombo()
	{
		return comboKey != null;
	}

	public ConidExchangeComboKey getComboKey()
	{
		return comboKey;
	}

	public boolean needsContractDetails()
	{
		return handle == null || handle.isPending();
	}

	public String getCacheKey()
	{
		return key.getName() + "/" + getConid() + "/" + barSize + "/" + chartSettings.getTimePeriod();
	}

	public SeriesIdProvider getSeriesIdProvider()
	{
		return SeriesIdProvider.INSTANCE;
	}

	public String toString()
	{
		return key + "[" + getSymbol() + " " + barSize + "]";
	}
}
