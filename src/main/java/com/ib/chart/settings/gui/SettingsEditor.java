package com.ib.chart.settings.gui;

import com.ib.chart.charting.ChartPainter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import solleza.settings.SettingsType;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * Shows or hides the graphs of some kinds on a chart.
 */
public class SettingsEditor
{
	private final ChartPainter painter;
	private final TwsChartSettings chartSettings;
	private final TwsGraphSettings primary;
	private final List<SettingsType> types;

	public SettingsEditor(ChartPainter painter, TwsChartSettings chartSettings, TwsGraphSettings primary, SettingsType[] types)
	{
		this.painter = painter;
		this.chartSettings = chartSettings;
		this.primary = primary;
		this.types = Arrays.asList(types);
	}

	/** True when a graph of the kind is shown. */
	public boolean isShown(SettingsType type)
	{
		for (Iterator it = chartSettings.getGraphSettingsMap().values().iterator(); it.hasNext();)
		{
			TwsGraphSettings graph = (TwsGraphSettings) it.next();
			if (graph.getSettingsType() == type && !graph.isHidden())
				return true;
		}
		return false;
	}

	/**
	 * Shows the graphs of the kinds given and hides those of the editor's other kinds; the primary
	 * graph always stays.
	 *
	 * @param commit the change also counts for the chart's committed settings
	 * @param repaint the chart is painted afresh at once
	 */
	public void apply(Set shown, boolean commit, boolean repaint)
	{
		for (Iterator it = chartSettings.getGraphSettingsMap().values().iterator(); it.hasNext();)
		{
			TwsGraphSettings graph = (TwsGraphSettings) it.next();
			if (graph != primary && types.contains(graph.getSettingsType()))
				graph.setHidden(!shown.contains(graph.getSettingsType()));
		}
		if (commit)
			chartSettings.commit();
		if (repaint)
			painter.disposeImage();
	}
}
