/*
 * Scrolls a chart panel by each wheel event's rotation count, passed on unchanged with its sign,
 * so the direction of the turn picks the direction of the scroll.
 */
package com.ib.chart.gui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Scrolls a chart by the wheel's turns.
 */
class MouseWheelHandler implements MouseWheelListener
{
	private final AbstractChartPanel panel;

	MouseWheelHandler(AbstractChartPanel panel)
	{
		this.panel = panel;
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
		panel.scroll(e.getWheelRotation());
	}
}
