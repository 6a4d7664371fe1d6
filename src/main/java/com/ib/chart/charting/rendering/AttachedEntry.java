/*
 * Declares what a tooltip renderer needs from its plot: queries on visibility, scaling and
 * sampling, the entries it keeps for each series key, where markers are placed, and the layout of
 * legend boxes.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.tooltip.TooltipManager;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * The plot a tooltip renderer draws on: where its markers and legend boxes go, per series key.
 */
public interface AttachedEntry
{
	TooltipManager getTooltip();

	boolean isVisibleAt(long time);

	long getSampleWindow();

	int getLabelLines();

	boolean isAutoScaled();

	double getScaleFactor();

	double getEpsilon();

	boolean isDrawable();

	int getSeriesCount();

	void setRangeKey(String key, int[] dataRange);

	List getEntries(String key);

	void clearAll();

	void removeEntries(String key);

	void addMarker(Shape shape, double x, double y, int position);

	/**
	 * The box is laid out from the size of the label content, the plot area and a corner
	 * placement.
	 */
	Rectangle2D layoutLegendBox(Dimension contentLabels, Rectangle2D plotArea, GraphRenderAdapter.LegendLocation placement,
			String contractId, boolean reservedSpace);
}
