package belvalio.chart;

import feature.customspread.CustomSpread;

import jclient.ValueHandle;

import cybezo.settings.ChartWindowConfig;

/**
 * Makes the settings of a new chart of a contract or custom spread from the chart window defaults.
 */
public class ChartSettingsFactory
{
	public static TwsChartSettings create(ValueHandle handle, ChartWindowConfig config)
	{
		TwsChartSettings settings = new TwsChartSettings(config.getDefaultTimePeriod(), config.isRegularTradingHoursOnly());
		settings.setConfig(config);
		settings.setUseDefaults(config.isCreateFromDefaults());
		settings.addGraph(new TwsGraphSettings(settings, new GraphKey(handle == null ? "" : handle.getSymbol()), handle, config.getDefaultBarSize()), true);
		return settings;
	}

	/** The settings of a chart of a custom spread: one composite graph of its legs. */
	public static TwsChartSettings createForSpread(CustomSpread spread, ChartWindowConfig config)
	{
		TwsChartSettings settings = new TwsChartSettings(config.getDefaultTimePeriod(), config.isRegularTradingHoursOnly());
		settings.setConfig(config);
		settings.setUseDefaults(config.isCreateFromDefaults());
		TwsGraphSettings graph = new TwsGraphSettings(settings, new GraphKey(spread.toText()), null, config.getDefaultBarSize());
		settings.setCustomSpread(new CustomSpreadChartContractData(spread));
		graph.setComposite(settings.getCustomSpread().copy());
		settings.addGraph(graph, true);
		return settings;
	}
}
