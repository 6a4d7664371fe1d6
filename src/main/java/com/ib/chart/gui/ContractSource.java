package com.ib.chart.gui;

import solleza.settings.TimePeriod;

import jclient.ValueHandle;

/**
 * Supplies the contract of a chart and takes a new period for it.
 */
public interface ContractSource
{
	ValueHandle getHandle();

	void setTimePeriod(TimePeriod period, boolean restart);

	void update(ValueHandle handle);
}
