package com.ib.chart.settings.gui;

import com.ib.chart.gui.AbstractChartPanel;

import java.awt.Component;

import solleza.indicator.IndicatorUtil;

import belvalio.chart.GraphKey;

import ji18n.Language;

/**
 * The settings dialog of a chart: its contract page with the tabs of its indicators and of the
 * index it is compared to. The chart's commands open it on their page.
 */
public class SettingsDialog extends ChartSettingsDialog
{
	private SettingsDialog(AbstractChartPanel panel)
	{
		super(panel.getChartHost(), new ContractChartSettingsPanel(SESSION, panel), Language.get("Chart_parameters"));
	}

	public static SettingsDialog create(AbstractChartPanel panel)
	{
		return new SettingsDialog(panel);
	}

	/** Opens on the indicators, ready to add the indicator. */
	public void addIndicator(IndicatorUtil indicator)
	{
		getTabs().showIndicators(indicator == null ? null : indicator.getName(), null);
		setVisible(true);
	}

	/** Opens on the indicators, ready to add the indicator computed from the graph of the key. */
	public void addIndicatorTo(GraphKey key, IndicatorUtil indicator)
	{
		getTabs().showIndicators(indicator == null ? null : indicator.getName(), key);
		setVisible(true);
	}

	/** Opens on the index the chart is compared to. */
	public void addComparison()
	{
		getTabs().showComparison();
		setVisible(true);
	}

	private SettingsTabsPanel getTabs()
	{
		for (Component tabs : getPage().getTabsContainer().getComponents())
		{
			if (tabs instanceof SettingsTabsPanel)
				return (SettingsTabsPanel) tabs;
		}
		return null;
	}
}
