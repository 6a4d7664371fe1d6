/*
 * Draws the followed contract's symbol and last quote, right-aligned at the owner's top right, and
 * repaints the owner on each quote.
 */
package com.ib.chart.charting.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Component;

import jclient.ValueHandle;

import com.ib.chart.charting.ChartPainter;

/**
 * Paints the current quote of a chart's contract over its top right corner.
 */
public class ChartOverlay
{
	private final Component owner;
	private ValueHandle handle;

	public ChartOverlay(Component owner)
	{
		this.owner = owner;
	}

	/** Follows the quotes of another contract. */
	public void setHandle(ValueHandle handle)
	{
		this.handle = handle;
		if (handle != null)
			handle.addQuoteListener(owner::repaint);
		owner.repaint();
	}

	public void paint(Graphics2D g, int width)
	{
		if (handle == null)
			return;
		double last = handle.getQuote(ValueHandle.LAST);
		// Before there is any last quote, nothing is drawn.
		if (Double.isNaN(last))
			return;
		String text = handle.getSymbol() + " " + ChartPainter.formatLabel(last);
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(Color.DARK_GRAY);
		// The text ends 8 pixels in from the right edge, and its baseline sits one ascent plus 4
		// pixels down from the top.
		g.drawString(text, width - metrics.stringWidth(text) - 8, metrics.getAscent() + 4);
	}
}
