package com.ib.chart.charting.axis;

import org.jfree.data.Range;

/**
 * An axis whose range can be zoomed in steps and zoomed back out.
 */
public interface ZoomableAxis
{
	boolean isZoomEnabled();

	void zoomIn(long start, long end);

	void zoomOut();

	boolean canZoomOut();

	void resetZoom();

	void zoomToRange(Range range);
}
