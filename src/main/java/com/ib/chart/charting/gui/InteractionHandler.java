package com.ib.chart.charting.gui;

import com.ib.chart.charting.ChartPainter;

/**
 * Whether the mouse and keys act on a chart: zooming by dragging, hotkeys and hover tooltips.
 */
public class InteractionHandler
{
	private final ChartGuiContext context;
	private final ChartPainter painter;
	private boolean active = true;

	public InteractionHandler(ChartGuiContext context, ChartPainter painter)
	{
		this.context = context;
		this.painter = painter;
	}

	public boolean isActive()
	{
		return active;
	}

	public void activate()
	{
		active = true;
	}

	/** Stops acting on the chart and drops a crosshair left from the interaction. */
	public void deactivate()
	{
		active = false;
		painter.removeCrosshair();
		context.repaintChart();
	}

	public boolean isHoverEnabled()
	{
		return active;
	}
}
