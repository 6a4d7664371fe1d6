package com.ib.chart.charting;

import com.ib.chart.data.ChartData;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ValueHandle;

import cybezo.data.ZoomableDomain;

/**
 * Zooms the time range of a chart's contract in steps; the callback hears each change.
 */
public class ZoomTool
{
	private final ZoomableDomain zoom;
	private final ChangeListener callback;
	private ValueHandle handle;

	public ZoomTool(ChartData data, ChangeListener callback)
	{
		this.zoom = new ZoomableDomain(data.getPriceDataset());
		this.callback = callback;
	}

	/** Another contract: its zoom starts afresh. */
	public void setHandle(ValueHandle handle)
	{
		if (this.handle != handle)
			reset();
		this.handle = handle;
	}

	public void reset()
	{
		zoom.resetZoom();
		callback.stateChanged(new ChangeEvent(this));
	}

	public void destroy()
	{
		zoom.resetZoom();
		handle = null;
	}
}
