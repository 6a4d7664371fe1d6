/*
 * Receives the contract a combo graph resolved to and stores it in that graph's settings before
 * telling the panel the contract is resolved, so the settings already hold it when the panel
 * reacts.
 */
package com.ib.chart.gui;

import jclient.ValueHandle;

import belvalio.chart.TwsGraphSettings;

import jutils.Callback;

/**
 * Takes the contract a combo graph resolved to.
 */
class ComboCallback implements Callback
{
	private final AbstractChartPanel panel;
	private final TwsGraphSettings settings;

	ComboCallback(AbstractChartPanel panel, TwsGraphSettings settings)
	{
		this.panel = panel;
		this.settings = settings;
	}

	public void onResult(Object result)
	{
		settings.setHandle((ValueHandle) result);
		panel.onContractResolved();
	}
}
