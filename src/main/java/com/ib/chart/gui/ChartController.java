package com.ib.chart.gui;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.InteractionHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;

import ji18n.Language;

/**
 * The toolbar commands of a chart: zoom in, zoom out, reset the zoom and return to the latest
 * bars; it also scrolls the chart.
 */
class ChartController extends ActionMap
{
	private final ChartPainter painter;
	private final InteractionHandler interactionHandler;

	ChartController(final ChartPainter painter, InteractionHandler interactionHandler)
	{
		this.painter = painter;
		this.interactionHandler = interactionHandler;
		put("zoomIn", new AbstractAction(Language.get("Chart_zoom_in"))
		{
			public void actionPerformed(ActionEvent e)
			{
				painter.zoomIn();
			}
		});
		put("zoomOut", new AbstractAction(Language.get("Chart_zoom_out"))
		{
			public void actionPerformed(ActionEvent e)
			{
				painter.zoomOut();
			}
		});
		put("resetZoom", new AbstractAction(Language.get("Chart_zoom_reset"))
		{
			public void actionPerformed(ActionEvent e)
			{
				painter.resetView();
			}
		});
		put("goLive", new AbstractAction(Language.get("Chart_go_live"))
		{
			public void actionPerformed(ActionEvent e)
			{
				painter.moveData();
			}
		});
	}

	void scroll(int units)
	{
		painter.scroll(units);
	}

	/** Returning to the latest bars makes sense only while they stream in. */
	void setStreaming(boolean streaming)
	{
		Action goLive = get("goLive");
		goLive.setEnabled(streaming);
	}

	boolean isEnabled()
	{
		return interactionHandler.isActive();
	}
}
