package com.ib.chart.gui;

import solleza.settings.TimePeriod;

import jclient.ValueHandle;

import cybezo.settings.ChartWindowConfig;

import belvalio.chart.TwsGraphSettings;

/**
 * The contract of a chart panel's primary graph.
 */
class GraphContractController implements ContractSource
{
	private final AbstractChartPanel panel;

	GraphContractController(AbstractChartPanel panel, ChartWindowConfig config)
	{
		this.panel = panel;
	}

	private TwsGraphSettings getGraph()
	{
		return panel.getChartSettings().getPrimaryGraphSettings();
	}

	public ValueHandle getHandle()
	{
		TwsGraphSettings graph = getGraph();
		return graph == null ? null : graph.getHandle(panel.getSession());
	}

	/** True while the primary graph has no contract. */
	public boolean isMissing()
	{
		return ValueHandle.isEmpty(getHandle());
	}

	/** The key of the primary's schedule: whether it spans a week or more. */
	public boolean getScheduleKey()
	{
		return panel.getChartSettings().getTimePeriod().getDurationMillis() >= TimePeriod.ONE_WEEK.getDurationMillis();
	}

	/** The primary graph charts another contract: the chart starts again with it. */
	public void update(ValueHandle handle)
	{
		getGraph().setHandle(handle);
		panel.restart();
	}

	public void setTimePeriod(TimePeriod period, boolean restart)
	{
		panel.getChartSettings().setTimePeriod(period);
		if (restart)
			panel.restart();
	}
}
