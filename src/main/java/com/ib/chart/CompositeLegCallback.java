package com.ib.chart;

import com.ib.chart.gui.AbstractChartPanel;

import java.util.Iterator;

import jclient.ValueHandle;

import belvalio.chart.ChartContractData;
import belvalio.chart.TwsGraphSettings;

import jutils.Callback;

/**
 * Takes the contract of one leg of a composite graph; once every leg has its contract, the
 * composite counts as resolved for the panel.
 */
public class CompositeLegCallback implements Callback
{
	private final AbstractChartPanel panel;
	private final TwsGraphSettings settings;
	private final ChartContractData leg;

	public CompositeLegCallback(AbstractChartPanel panel, TwsGraphSettings settings, ChartContractData leg)
	{
		this.panel = panel;
		this.settings = settings;
		this.leg = leg;
	}

	public void onResult(Object result)
	{
		leg.setContract((ValueHandle) result);
		for (Iterator it = settings.getNewComposite().getLegs().iterator(); it.hasNext();)
		{
			if (!((ChartContractData) it.next()).hasContract())
				return;
		}
		panel.onContractResolved();
	}
}
