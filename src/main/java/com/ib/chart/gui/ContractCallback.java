package com.ib.chart.gui;

import jclient.ValueHandle;

import jfix.ContractClassifier;

import jutils.Callback;

/**
 * Takes the details of the chart's contract and shows them in the window's title bar.
 */
class ContractCallback implements Callback
{
	private final AbstractChartPanel panel;
	private final ValueHandle target;

	ContractCallback(AbstractChartPanel panel, ValueHandle target)
	{
		this.panel = panel;
		this.target = target;
	}

	public void onResult(Object result)
	{
		ValueHandle details = (ValueHandle) result;
		if (panel.isDestroyed() || details.getConid() != target.getConid())
			return;
		AbstractChartPanel.hostOf(panel).getTitleBar().setTitle(
				AbstractChartPanel.buildTitleFor(details.getSymbol(), details.getDescription(), ContractClassifier.of(details)));
	}
}
