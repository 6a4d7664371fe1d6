package com.ib.chart.charting.tooltip;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * The tooltips of a painted chart: the text of the last drawn area under a point.
 */
public class Tooltip implements TooltipManager
{
	private final List<Shape> areas = new ArrayList<Shape>();
	private final List<String> texts = new ArrayList<String>();

	public synchronized void addTip(Shape area, String text)
	{
		areas.add(area);
		texts.add(text);
	}

	public synchronized void clearTips()
	{
		areas.clear();
		texts.clear();
	}

	public synchronized String getTextAt(double x, double y)
	{
		for (int i = areas.size() - 1; i >= 0; i--)
		{
			if (areas.get(i).contains(x, y))
				return texts.get(i);
		}
		return null;
	}
}
