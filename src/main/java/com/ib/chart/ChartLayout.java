package com.ib.chart;

import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartContentPanel;

import java.awt.Component;

import javax.swing.JTabbedPane;

import jclient.ValueHandle;

import belvalio.chart.ChartSettingsException;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.Logger;

/**
 * The charts of a chart host, each in its tab: its first chart and the subcharts added to it, up to
 * the number the chart windows' settings allow, where the first chart's layout can be edited.
 */
public class ChartLayout
{
	private final ChartHost window;
	private final JTabbedPane tabs = new JTabbedPane();

	ChartLayout(ChartHost window, AbstractChartPanel first)
	{
		this.window = window;
		tabs.addTab(first.getChartSettings().getTitle(), first);
		tabs.addChangeListener(e -> window.updateStatus());
	}

	public Component getComponent()
	{
		return tabs;
	}

	public boolean canAddSubchart()
	{
		return getChart(0).canEditLayout() && tabs.getTabCount() < window.getConfig().getMaxCharts();
	}

	public boolean hasTabs()
	{
		return tabs.getTabCount() > 0;
	}

	/** True when a chart of the window charts the contract. */
	public boolean hasTabFor(ValueHandle handle)
	{
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			TwsGraphSettings primary = getChart(i).getChartSettings().getPrimaryGraphSettings();
			if (!primary.isComposite() && primary.matchesContract(handle))
				return true;
		}
		return false;
	}

	/** Adds a chart of the settings in a new tab and starts it. */
	public void addSubchart(TwsChartSettings settings, boolean select)
	{
		AbstractChartPanel chart = new ChartContentPanel(settings, window);
		tabs.addTab(settings.getTitle(), chart);
		try
		{
			chart.restore();
		}
		catch (ChartSettingsException e)
		{
			Logger.logException("Cannot open subchart of " + settings, e);
			tabs.remove(chart);
			chart.destroy();
			return;
		}
		chart.display();
		if (select)
			tabs.setSelectedComponent(chart);
	}

	public AbstractChartPanel getActiveChart()
	{
		return (AbstractChartPanel) tabs.getSelectedComponent();
	}

	public AbstractChartPanel getChart(int index)
	{
		return (AbstractChartPanel) tabs.getComponentAt(index);
	}

	/** The tabs' titles follow their charts. */
	void updateTitles()
	{
		for (int i = 0; i < tabs.getTabCount(); i++)
			tabs.setTitleAt(i, getChart(i).getChartSettings().getTitle());
	}

	/** Ends the subcharts; the window ends its first chart itself. */
	void destroySubcharts()
	{
		for (int i = 1; i < tabs.getTabCount(); i++)
			getChart(i).destroy();
	}
}
