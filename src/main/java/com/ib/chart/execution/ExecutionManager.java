package com.ib.chart.execution;

import com.ib.chart.ChartSettingsModel;
import com.ib.chart.data.ChartData;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

/**
 * The filled orders of the session for the contract of a chart, taken when the chart opens.
 */
public class ExecutionManager
{
	private final List<ValueHolder> executions = new ArrayList<ValueHolder>();

	public ExecutionManager(ClientContext session, ChartSettingsModel settingsModel, ChartData data)
	{
		ValueHandle contract = settingsModel.getSettings().getPrimaryGraphSettings().getHandle(session);
		if (contract != null)
			executions.addAll(session.getOrderBook().select(order -> order.getContractId() == contract.getConid() && order.getFilledQuantity() > 0));
	}

	public synchronized void destroy()
	{
		executions.clear();
	}
}
