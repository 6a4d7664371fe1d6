/*
 * Stores the contract details that arrive for a graph, together with their market data, in the
 * graph's settings.
 */
package com.ib.chart.gui;

import jclient.ValueHandle;

import belvalio.chart.TwsGraphSettings;

import jutils.Callback;

/**
 * Stores the details that arrived for a graph's contract.
 */
class ValueCallback implements Callback
{
	private final AbstractChartPanel panel;
	private final TwsGraphSettings settings;
	private final ValueHandle handle;

	ValueCallback(AbstractChartPanel panel, TwsGraphSettings settings, ValueHandle handle)
	{
		this.panel = panel;
		this.settings = settings;
		this.handle = handle;
	}

	public void onResult(Object result)
	{
		ValueHandle details = (ValueHandle) result;
		// Details for another contract id, or details arriving after the panel was destroyed, are
		// dropped, so only details for the handle this callback was made with reach the settings.
		if (details.getConid() != handle.getConid() || panel.isDestroyed())
			return;
		settings.setHandle(details);
		settings.setHandleData(details.getMarketData());
	}
}
