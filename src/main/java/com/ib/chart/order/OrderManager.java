package com.ib.chart.order;

import com.ib.chart.ChartSettingsModel;
import com.ib.chart.data.ChartData;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import cybezo.settings.ChartWindowConfig;

/**
 * The session's orders for the contract of a chart.
 */
public class OrderManager
{
	private final ClientContext session;
	private final ChartSettingsModel settingsModel;
	private final List<ValueHolder> orders = new ArrayList<ValueHolder>();

	public OrderManager(ClientContext session, ChartSettingsModel settingsModel, ChartData data, ChartWindowConfig config, boolean customPainter)
	{
		this.session = session;
		this.settingsModel = settingsModel;
	}

	/** Takes the orders for the chart's primary contract from the session's order book again. */
	public synchronized void reloadOrders()
	{
		orders.clear();
		ValueHandle contract = settingsModel.getSettings().getPrimaryGraphSettings().getHandle(session);
		if (contract != null)
			orders.addAll(session.getOrderBook().select(order -> order.getContractId() == contract.getConid()));
	}

	public synchronized void destroy()
	{
		orders.clear();
	}
}
