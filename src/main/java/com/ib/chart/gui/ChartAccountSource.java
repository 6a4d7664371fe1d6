package com.ib.chart.gui;

import jclient.ValueHandle;

import trader.common.AccountSource;

/**
 * Supplies the contract of a chart panel's primary graph.
 */
class ChartAccountSource implements AccountSource
{
	private final AbstractChartPanel panel;

	ChartAccountSource(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public ValueHandle getHandle()
	{
		return panel.getContractSource().getHandle();
	}
}
