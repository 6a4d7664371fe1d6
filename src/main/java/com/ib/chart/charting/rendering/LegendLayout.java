package com.ib.chart.charting.rendering;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

/**
 * Places a legend box of a given size in a corner of the plot, keeping clear of what is drawn
 * there when it can.
 */
public class LegendLayout
{
	private static final GraphRenderAdapter.LegendLocation[] CORNERS = GraphRenderAdapter.LegendLocation.values();

	private final double width;
	private final double height;
	private final Rectangle2D plotArea;
	private final GraphRenderAdapter.LegendLocation placement;

	public LegendLayout(double width, double height, Rectangle2D plotArea, GraphRenderAdapter.LegendLocation placement)
	{
		this.width = width;
		this.height = height;
		this.plotArea = plotArea;
		this.placement = placement;
	}

	public Rectangle2D defaultBounds()
	{
		return corner(placement);
	}

	/**
	 * The first corner, starting from the placement and then from the preferred side, whose box
	 * meets none of the shapes; with a crosshair the bottom corners, where its labels go, are
	 * skipped. When every corner meets a shape, the one meeting the fewest.
	 */
	public Rectangle2D boundsAvoiding(int preferredSide, boolean hasCrosshair, List shapes)
	{
		Rectangle2D best = null;
		int fewest = Integer.MAX_VALUE;
		for (int i = -1; i < CORNERS.length; i++)
		{
			GraphRenderAdapter.LegendLocation location = i < 0 ? placement : CORNERS[(preferredSide + i) % CORNERS.length];
			if (hasCrosshair && (location == GraphRenderAdapter.LegendLocation.BOTTOM_LEFT || location == GraphRenderAdapter.LegendLocation.BOTTOM_RIGHT))
				continue;
			Rectangle2D box = corner(location);
			int hits = countHits(box, shapes);
			if (hits == 0)
				return box;
			if (hits < fewest)
			{
				fewest = hits;
				best = box;
			}
		}
		return best != null ? best : defaultBounds();
	}

	private static int countHits(Rectangle2D box, List shapes)
	{
		int hits = 0;
		for (Iterator it = shapes.iterator(); it.hasNext();)
		{
			if (((Shape) it.next()).intersects(box))
				hits++;
		}
		return hits;
	}

	private Rectangle2D corner(GraphRenderAdapter.LegendLocation location)
	{
		boolean left = location == GraphRenderAdapter.LegendLocation.TOP_LEFT || location == GraphRenderAdapter.LegendLocation.BOTTOM_LEFT;
		boolean top = location == GraphRenderAdapter.LegendLocation.TOP_LEFT || location == GraphRenderAdapter.LegendLocation.TOP_RIGHT;
		double x = left ? plotArea.getMinX() : plotArea.getMaxX() - width;
		double y = top ? plotArea.getMinY() : plotArea.getMaxY() - height;
		return new Rectangle2D.Double(x, y, width, height);
	}
}
