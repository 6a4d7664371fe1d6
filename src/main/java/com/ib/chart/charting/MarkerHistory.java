package com.ib.chart.charting;

import java.util.ArrayDeque;
import java.util.Deque;

import org.jfree.chart.plot.ValueMarker;

/**
 * Undo takes back the marker added last; redo brings back the markers taken back, latest first.
 */
public class MarkerHistory
{
	private final ChartPainter painter;
	private final Deque<Object[]> undone = new ArrayDeque<Object[]>();

	MarkerHistory(ChartPainter painter)
	{
		this.painter = painter;
	}

	public void undo()
	{
		ValueMarker marker = painter.lastMarker();
		if (marker == null)
			return;
		undone.push(new Object[] { marker, painter.isPriceMarker(marker) });
		painter.removeMarker();
	}

	public void redo()
	{
		if (undone.isEmpty())
			return;
		Object[] entry = undone.pop();
		painter.restoreMarker((ValueMarker) entry[0], (Boolean) entry[1]);
	}
}
