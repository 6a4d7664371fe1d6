package com.ib.chart.charting.rendering;

import com.ib.chart.charting.tooltip.TooltipManager;

/**
 * The chart a tooltip layout belongs to: its tooltips, and whether it can be drawn now.
 */
public interface BinaryExpr
{
	TooltipManager getTooltip();

	boolean isDrawable();
}
