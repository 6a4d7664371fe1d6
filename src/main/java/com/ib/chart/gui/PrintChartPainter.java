package com.ib.chart.gui;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.ChartPainterBuilder;
import com.ib.chart.charting.axis.DateAxis;
import com.ib.chart.charting.axis.PriceAxis;
import com.ib.chart.charting.gui.ChartGuiContext;
import com.ib.chart.data.ChartData;
import com.ib.chart.execution.ExecutionManager;
import com.ib.chart.order.OrderManager;

import cybezo.settings.ChartWindowConfig;

/**
 * Paints a chart for printing: the panel's data on its own time axis, in print colours, and the
 * panel's markers are not carried over.
 */
class PrintChartPainter extends ChartPainter
{
	private final AbstractChartPanel panel;

	PrintChartPainter(AbstractChartPanel panel, ChartGuiContext gui, ChartData data, DateAxis dateAxis, PriceAxis priceAxis,
			OrderManager orders, ExecutionManager executions, ChartWindowConfig config, ChartContext chart, boolean printing,
			ChartPainterBuilder builder, boolean live)
	{
		super(gui, data, dateAxis, priceAxis, orders, executions, config, chart, printing, builder, live);
		this.panel = panel;
	}

	/** The print shows the crosshair when the panel shows it. */
	@Override
	public void rebuild()
	{
		super.rebuild();
		if (AbstractChartPanel.painterOf(panel).isCrosshairShown())
			toggleCrosshair();
	}
}
