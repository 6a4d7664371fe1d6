/*
 * Keeps per-key lists of shapes drawn on a chart, namely sampled point markers and placed legend
 * rectangles, and places new legend boxes so they avoid those shapes. It also answers sizing and
 * mode queries from the chart model. While auto-scaled, entries go to the transient map, otherwise
 * to the persistent one, and clearing or removing touches the persistent map only when not
 * auto-scaled. setRangeKey must succeed before addMarker records anything.
 */
package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ChartModel;
import com.ib.chart.charting.plot.SeriesPlot;
import com.ib.chart.charting.tooltip.TooltipManager;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belvalio.chart.TwsGraphSettings;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.ui.RectangleEdge;

public class TooltipLayoutCache implements AttachedEntry
{
	private final BinaryExpr 			chartContext;

	private static final int 			labelPadding 	= 12;
	private final ChartModel 			chartModel;
	private static final int 			maxSeriesLength = 260; 		
	private static final int 			markerRadius 	= 5;		
	private static final int 			markerDiameter 	= 10;		
	private static final int 			sampleInterval 	= 5;		

	private final HashMap entriesByKey	 	= new HashMap();
	private final HashMap transientEntries 	= new HashMap();
	/**
	 * Every stepSize-th marker is kept; this stays 1 unless setRangeKey sees a span above
	 * maxSeriesLength.
	 */
	private int stepSize = 1;
	private int[] domainRange;
	private String rangeKey;

	public TooltipLayoutCache(BinaryExpr chartContext, ChartModel chartModel)
	{
		this.chartContext 		= chartContext;
		this.chartModel 		= chartModel;
	}

	@Override
	public TooltipManager getTooltip()
	{
		return chartContext.getTooltip();
	}

	@Override
	public boolean isVisibleAt(long time)
	{
		return chartModel.getDataModel().isVisible(time);
	}

	@Override
	public long getSampleWindow()
	{
		// Bar size times sampleInterval, so a 60 second bar gives 300.
		return (long) chartModel.getDataModel().getBarSizeSeconds() * sampleInterval;
	}

	public boolean isPlotReady()
	{
		return isAutoScaled() && chartModel.getGraphView().isReady();
	}

	/**
	 * Pixel spacing for labels along the domain axis; kept odd when the
	 * compact setting is on and sharp rendering is off.
	 */
	public int computeLabelSpacing(Rectangle2D plotArea, ValueAxis domainAxis)
	{
		TwsGraphSettings tail = chartModel.getGraphView().getGraphSettings();
		boolean isLogScale = !tail.isSharpRendering() && tail.isCompact();
		int xStep = 0;
		int scrollOffset = chartModel.getGraphView().getScrollOffset();
		if (chartModel.getGraphView().isZoomed()) {
			// When zoomed, getScaleFactor is 2, so zoomFactor is 5 and xStep is ceil(5/5) = 1; in
			// compact, non-sharp mode zoomFactor is 1, giving 5. Only this branch reduces the
			// scroll offset by one.
			double zoomFactor = 1 + (isLogScale ? 0 : getScaleFactor() * 2);
			if (isLogScale) {
				zoomFactor = 1;
			}
			xStep = (int) Math.ceil(sampleInterval / zoomFactor);
			scrollOffset--;
		} else if (usesMarkers()) {
			// In marker mode this is 35% of the pixels per bar, so a 700 pixel area with 100 bars
			// gives (int) 2.45 = 2.
			xStep = (int) ((plotArea.getWidth() / getSampleWidth()) * 0.35);
		} else {
			xStep = (int) domainAxis.lengthToJava2D(getTooltipDelay(), plotArea, RectangleEdge.BOTTOM);
		}

		if (xStep <= 0) xStep = 1;

		if (isLogScale)	{
			xStep += scrollOffset * 2;
		} else {
			xStep += scrollOffset;
		}
		int result;
		if (plotArea != null) {
			if (chartModel.getDataModel().isContinuous() || domainRange == null) {
				result = Math.max(xStep, getLabelLines());
			} else if (domainRange.length != 2) {
				result = Math.max(xStep, getLabelLines());
			} else {
				// With a two-element range such as [10, 59], 50 units share the width, and a 500
				// pixel area gives 10, less 2 unless sharp rendering is on. The smaller of that
				// and xStep wins, but never below getLabelLines.
				int visibleUnits = (domainRange[1] - domainRange[0]) + 1;
				result = xStep;
				if (visibleUnits > 0) {
					int fitUnits = (int) Math.floor(plotArea.getWidth() / visibleUnits);
					boolean isSharpRender = (tail.isSharpRendering());
					result = Math.min(xStep, isSharpRender ? fitUnits : fitUnits - 2);
				}
				result = Math.max(result, getLabelLines());
			}
		} else {
			result = Math.max(xStep, getLabelLines());
		}
		if (isLogScale) {
			// An even result is raised to the next odd number, so 4 becomes 5.
			return result % 2 == 0 ? result + 1 : result;
		}
		return result;
	}

	@Override
	public int getLabelLines() {
		boolean isLogScale = chartModel.getDataModel().isLogScale();
		return isLogScale ? 3 : 1;
	}

	public boolean usesMarkers()
	{
		return chartModel.getDataModel().isMarkerMode();
	}

	@Override
	public boolean isAutoScaled()
	{
		return chartModel.getDataModel().isAutoScaled();
	}

	public int getSampleWidth()
	{
		return chartModel.getDataModel().getBarLayout().getBarCount();
	}

	public long getTooltipDelay()
	{
		return (long)(chartModel.getDataModel().getBarSizeSeconds() * 0.35 * 1000);
	}

	public boolean isHoverEnabled()
	{
		return chartModel.getMouseHandler().isHoverEnabled();
	}

	@Override
	public double getScaleFactor() {
		return chartModel.getGraphView().isZoomed() ? 2 : 0.45;
	}

	@Override
	public double getEpsilon() {
		return 0.01;
	}

	public boolean isSpanAtLeast(int threshold, int markerThreshold)
	{
		return (threshold >= 5) && (markerThreshold >= 3);
	}

	@Override
	public boolean isDrawable()
	{
		return this.chartContext.isDrawable();
	}

	@Override
	public int getSeriesCount()
	{
		return this.chartModel.getSeriesManager().getSeriesCount();
	}

	public boolean isReadOnly() 
	{
		return chartModel.isReadOnly();
	}

	public boolean hasLegend() {
		return this.chartModel.getGraphView().hasLegend();
	}

	@Override
	public void setRangeKey(String key, int[] dataRange)
	{
		// Only the first call with a two-element range takes effect, until clearAll resets
		// rangeKey, which it does only when not auto-scaled.
		if ((rangeKey == null) && (dataRange != null) && (dataRange.length == 2))
		{
			rangeKey = key;
			domainRange = dataRange;
			int span = dataRange[1] - dataRange[0];
			// Spans above 260 thin the markers; a span of 1000 gives stepSize 3 by integer
			// division.
			stepSize = span <= maxSeriesLength ? 1 : span / maxSeriesLength;
		}
	}

	@Override
	public List getEntries(String key)
	{
		Map values = selectMap();
		List list = (List) values.get(key);
		if (list == null)
		{
			list = new ArrayList();
			values.put(key, list);
		}
		return list;
	}

	@Override
	public void clearAll()
	{
		transientEntries.clear();
		if (!isAutoScaled()) {
			entriesByKey.clear();
			stepSize = 1;
			rangeKey = null;
			domainRange = null;
		}
	}

	@Override
	public void removeEntries(String key)
	{
		transientEntries.remove(key);
		if (!isAutoScaled()) {
			entriesByKey.remove(key);
		}
	}
	
	private Map selectMap()
	{
		return isAutoScaled() ? transientEntries : entriesByKey;
	}

	@Override
	public void addMarker(Shape shape, double x, double y, int position)
	{
		// Positions at or before the range start are skipped, and of the rest only offsets from
		// the start that are multiples of stepSize are kept, so step 3 keeps offsets 3, 6 and 9.
		if ((rangeKey != null) && (stepSize >= 1) && (position > domainRange[0]))
		{
			int step = (position - domainRange[0]) % stepSize;
			if (step == 0)
			{
				if (shape == null)
					shape = new Ellipse2D.Double(x - markerRadius, y - markerRadius, markerDiameter, markerDiameter);
				getEntries(rangeKey).add(shape);
			}
		}
	}

	@Override
	public Rectangle2D layoutLegendBox(Dimension contentLabels, Rectangle2D plotArea,
											GraphRenderAdapter.LegendLocation placement, String contractId, boolean reservedSpace)
	{
		SeriesPlot dataSeries = chartModel.getSeriesManager().getSeries(contractId);
		boolean hasCrosshair = dataSeries != null && dataSeries.getChart().getDisplay().hasCrosshair();
		int margin = hasCrosshair ? 4 : (reservedSpace ? 4 : labelPadding);
		double totalWidth = contentLabels.width + margin;
		double totalHeight = contentLabels.height + margin;

		// No legend is placed if it would take 80% of the width or 70% of the height.
		if ((totalWidth >= plotArea.getWidth() * 0.8) || (totalHeight >= plotArea.getHeight() * 0.7))	return null;

		LegendLayout layoutEngine = new LegendLayout(totalWidth, totalHeight, plotArea, placement);

		List motions = getMergedEntries(contractId);
		Rectangle2D targetBounds = null;
		// Reserved space, or no recorded shapes, uses the default bounds; otherwise the layout
		// avoids the recorded shapes, starting from the series' legend side, or from side 0 when
		// there is no series.
		if (reservedSpace) targetBounds = layoutEngine.defaultBounds();
		else if (!motions.isEmpty()) {
			int preferredSide;
			if (dataSeries != null) preferredSide = dataSeries.getLegendSide();
			else {
				preferredSide = 0;
			}
			targetBounds = layoutEngine.boundsAvoiding(preferredSide, hasCrosshair, motions);
		} else targetBounds = layoutEngine.defaultBounds();

		storeLayout(contractId, reservedSpace, margin, totalWidth, totalHeight, targetBounds);
		return targetBounds;
	}

	private List getMergedEntries(String contractId)
	{
		List base = getEntries(contractId);
		if (isAutoScaled()) {
			// The list is copied before merging so that the stored transient list does not gain
			// the persistent entries.
			base = new ArrayList(base);
			List transient_list = (List) entriesByKey.get(contractId);
			if (transient_list != null) {
				base.addAll(transient_list);
			}
		}
		return base;
	}

	private void storeLayout(String contractId, boolean reservedSpace, int margin,
			double totalWidth, double totalHeight, Rectangle2D targetBounds)
	{
		boolean validBox = targetBounds != null;
		if (validBox) {
			if (!reservedSpace) {
				// Insets the box by half the margin and trims it to the content size, so a margin
				// of 12 moves it by 6. The caller receives this same changed rectangle. It is then
				// recorded so that later legends avoid it.
				targetBounds.setRect(targetBounds.getX() + margin / 2, targetBounds.getY() + margin / 2,
						totalWidth - margin, totalHeight - margin);
			}
			getEntries(contractId).add(targetBounds);
		}
	}

}
