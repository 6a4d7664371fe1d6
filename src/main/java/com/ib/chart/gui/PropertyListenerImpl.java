package com.ib.chart.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes the session's property changes to a chart panel.
 */
class PropertyListenerImpl implements PropertyChangeListener
{
	private final AbstractChartPanel panel;

	PropertyListenerImpl(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		panel.propertyChange(event);
	}
}
