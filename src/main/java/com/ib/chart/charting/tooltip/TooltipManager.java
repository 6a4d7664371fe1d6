package com.ib.chart.charting.tooltip;

import java.awt.Shape;

/**
 * Collects the tooltip texts of the areas drawn on a chart.
 */
public interface TooltipManager
{
	void addTip(Shape area, String text);

	void clearTips();
}
