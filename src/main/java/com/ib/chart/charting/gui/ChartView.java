package com.ib.chart.charting.gui;

import com.ib.chart.charting.ChartPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import cybezo.hotkey.HotkeyHandler;
import cybezo.settings.ChartWindowConfig;

import veldaren.wintab.grid.WintabViewMode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

/**
 * Shows a painted chart: dragging over it zooms in, dragging leftwards zooms out completely, keys
 * go to the hotkey handler and the popup menu comes from the window.
 */
public class ChartView extends ChartPanel
{
	private final ChartOverlay overlay;
	private final ChartPainter painter;
	private Range selection;

	public ChartView(JFreeChart chart, MenuSupport menu, ChartOverlay overlay, ChartWindowConfig config, ChartRenderingInfo plotInfo,
			final HotkeyHandler keys, ChartPainter painter)
	{
		super(chart, true);
		this.overlay = overlay;
		this.painter = painter;
		painter.setDisplay(this);
		setMouseZoomable(true, false);
		setRangeZoomable(false);
		setPopupMenu(menu);
		setFocusable(true);
		addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (keys.handleKey(e))
					e.consume();
			}
		});
	}

	public ChartOverlay getOverlay()
	{
		return overlay;
	}

	public boolean hasCrosshair()
	{
		return painter.isCrosshairShown();
	}

	/** A dragged range is pushed on the painter's zoom stack instead of zooming JFreeChart's axis. */
	@Override
	public void zoom(Rectangle2D area)
	{
		Rectangle2D dataArea = getScreenDataArea((int) area.getCenterX(), (int) area.getCenterY());
		ValueAxis axis = ((XYPlot) getChart().getPlot()).getDomainAxis();
		double start = axis.java2DToValue(area.getMinX(), dataArea, RectangleEdge.BOTTOM);
		double end = axis.java2DToValue(area.getMaxX(), dataArea, RectangleEdge.BOTTOM);
		painter.zoomTo((long) start, (long) end);
	}

	@Override
	public void restoreAutoBounds()
	{
		painter.resetView();
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		String text = painter.getTooltip().getTextAt(event.getX(), event.getY());
		return text != null ? text : super.getToolTipText(event);
	}

	/** Marks a selected time range, or none for null. */
	public void setSelection(Range selection)
	{
		this.selection = selection;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (selection == null || getChart() == null)
			return;
		Rectangle2D dataArea = getScreenDataArea();
		ValueAxis axis = ((XYPlot) getChart().getPlot()).getDomainAxis();
		double x1 = axis.valueToJava2D(selection.getLowerBound(), dataArea, RectangleEdge.BOTTOM);
		double x2 = axis.valueToJava2D(selection.getUpperBound(), dataArea, RectangleEdge.BOTTOM);
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(new Color(0, 0, 255, 40));
		g2.fill(new Rectangle2D.Double(Math.min(x1, x2), dataArea.getY(), Math.abs(x2 - x1), dataArea.getHeight()));
	}

	/** A compact view leaves no space around the plot. */
	public void setViewMode(WintabViewMode mode)
	{
		getChart().getPlot().setInsets(mode == WintabViewMode.COMPACT ? RectangleInsets.ZERO_INSETS : new RectangleInsets(4, 8, 4, 8));
	}
}
