/*
 * Creates the chart the first time historical data becomes available while a refresh waits.
 */
package com.ib.chart.gui;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

/**
 * Creates the chart once the historical data service is available.
 */
class ServiceListenerImpl implements ServiceListener
{
	private final AbstractChartPanel panel;

	ServiceListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void onServiceAvailable(ServiceType type)
	{
		// getAndSet clears the pending flag as it reads it, so only one notice per pending refresh
		// creates the chart; other service types are ignored.
		if (type != ServiceType.HISTORICAL_DATA || !AbstractChartPanel.refreshPendingOf(panel).getAndSet(false))
			return;
		panel.getSession().getServiceManager().removeServiceListener(this);
		panel.createChart();
	}
}
