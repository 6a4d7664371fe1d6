package com.ib.chart.charting.gui;

import com.ib.chart.charting.ChartPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;
import java.util.Map;

import feature.lh.FeatureUpdate;

import pelbetec.selection.HotkeySelection;

import cybezo.hotkey.HotkeyHandler;
import cybezo.settings.ChartWindowConfig;

import veldaren.wintab.grid.WintabViewMode;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartProgressEvent;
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
	private static final double NEWS_MARK = 11;

	private final ChartOverlay overlay;
	private final ChartPainter painter;
	private Range selection;
	private double selectionStart = Double.NaN;
	private String legend;
	private Rectangle2D legendBox;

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

	/** Dragging with the shift key down selects a time range instead of zooming. */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!e.isShiftDown() || getChart() == null)
		{
			super.mousePressed(e);
			return;
		}
		selectionStart = timeAt(e.getX());
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (Double.isNaN(selectionStart))
		{
			super.mouseDragged(e);
			return;
		}
		double time = timeAt(e.getX());
		setSelection(new Range(Math.min(selectionStart, time), Math.max(selectionStart, time)));
	}

	/** The selected range opens its details. */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (Double.isNaN(selectionStart))
		{
			super.mouseReleased(e);
			return;
		}
		double start = selectionStart;
		selectionStart = Double.NaN;
		double end = timeAt(e.getX());
		if (start != end)
			painter.selectRange((long) start, (long) end, HotkeySelection.MOUSE);
	}

	private double timeAt(int x)
	{
		ValueAxis axis = ((XYPlot) getChart().getPlot()).getDomainAxis();
		return axis.java2DToValue(x, getScreenDataArea(), RectangleEdge.BOTTOM);
	}

	/**
	 * A drawing of the chart starts its markers afresh; once drawn, the price plot's legend is placed
	 * clear of them.
	 */
	@Override
	public void chartProgress(ChartProgressEvent event)
	{
		super.chartProgress(event);
		if (event.getType() == ChartProgressEvent.DRAWING_STARTED)
			painter.clearLayout();
		else if (event.getType() == ChartProgressEvent.DRAWING_FINISHED)
			legendBox = layoutLegend();
	}

	private Rectangle2D layoutLegend()
	{
		legend = painter.getValueLegend();
		if (legend == null || getChartRenderingInfo().getPlotInfo().getSubplotCount() == 0)
			return null;
		Rectangle2D area = scale(getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea());
		area.setRect(area.getX() + getInsets().left, area.getY() + getInsets().top, area.getWidth(), area.getHeight());
		FontMetrics metrics = getFontMetrics(getFont());
		return painter.layoutLegend(new Dimension(metrics.stringWidth(legend), metrics.getHeight()), area);
	}

	/** The price plot's legend, in the box the painter placed. */
	private void paintLegend(Graphics2D g2)
	{
		g2.setFont(getFont());
		g2.setColor(Color.WHITE);
		g2.fill(legendBox);
		g2.setColor(Color.DARK_GRAY);
		g2.draw(legendBox);
		g2.drawString(legend, (float) legendBox.getX(), (float) legendBox.getY() + g2.getFontMetrics().getAscent());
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
		if (legendBox != null)
			paintLegend((Graphics2D) g);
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

	@Override
	protected void paintChildren(Graphics g)
	{
		super.paintChildren(g);
		if (getChart() == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		for (Rectangle2D mark : newsMarks().values())
		{
			g2.setColor(Color.ORANGE);
			g2.fill(mark);
			g2.setColor(Color.BLACK);
			g2.draw(mark);
			g2.drawString("N", (float) mark.getX() + 2, (float) mark.getMaxY() - 2);
		}
	}

	/** The id of the news article whose mark is at the point; null where there is none. */
	public String newsAt(int x, int y)
	{
		for (Map.Entry<String, Rectangle2D> mark : newsMarks().entrySet())
		{
			if (mark.getValue().contains(x, y))
				return mark.getKey();
		}
		return null;
	}

	/** A mark for each news article of the chart, at its time along the top of the plot. */
	private Map<String, Rectangle2D> newsMarks()
	{
		Map<String, Rectangle2D> marks = new LinkedHashMap<String, Rectangle2D>();
		Rectangle2D dataArea = getScreenDataArea();
		ValueAxis axis = ((XYPlot) getChart().getPlot()).getDomainAxis();
		for (Map.Entry<String, FeatureUpdate> article : painter.getNewsLayer().getArticles().entrySet())
		{
			double x = axis.valueToJava2D(article.getValue().getTime(), dataArea, RectangleEdge.BOTTOM);
			if (x >= dataArea.getMinX() && x <= dataArea.getMaxX())
				marks.put(article.getKey(), new Rectangle2D.Double(x - NEWS_MARK / 2, dataArea.getY() + 1, NEWS_MARK, NEWS_MARK));
		}
		return marks;
	}

	/** A compact view leaves no space around the plot. */
	public void setViewMode(WintabViewMode mode)
	{
		getChart().getPlot().setInsets(mode == WintabViewMode.COMPACT ? RectangleInsets.ZERO_INSETS : new RectangleInsets(4, 8, 4, 8));
	}
}
