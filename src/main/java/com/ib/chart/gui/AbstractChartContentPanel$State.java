package com.ib.chart.gui;

/**
 * The life of a chart panel: made, restored from its settings, created with data, destroyed.
 */
public enum AbstractChartContentPanel$State
{
	INIT, RESTORED, CREATED, DESTROYED
}
