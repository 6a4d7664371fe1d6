package com.ib.chart.charting.rendering;

import com.ib.chart.charting.ColorResolver;
import com.ib.chart.charting.tooltip.TooltipManager;
import com.ib.chart.data.DataSet;

import java.awt.Color;

import cybezo.settings.ChartColorMgr;

/**
 * Factory for creating renderers and their paint sets.
 */
public class RendererFactory
{
	/** Private constructor to prevent instantiation */
	private RendererFactory()
	{
	}

	/**
	 * Creates a spread renderer.
	 */
	public static ChartRenderer createSpreadRenderer(RenderContext manager, ChartColorMgr theme,
											ColorResolver colors)	
	{
		// Each call builds its own PaintSet, so clearing paints for one renderer never touches
		// another renderer's set.
		PaintSet paintSource = createPaintSet(theme, colors);
		ChartRenderer renderer = new SpreadOwner(manager,
				paintSource, colors);
		renderer.setSeriesPaint(0, colors.resolve(theme.getPrimaryColor()));
		return renderer;
	}


	/**
	 * Creates a high/low renderer; without the flag the up, down and neutral paints are cleared.
	 */
	public static ChartRenderer createHighLowRenderer(RenderContext manager, ChartColorMgr theme,
											ColorResolver colors, boolean tooltipEnabled)	
	{
		PaintSet paintSource = createPaintSet(theme, colors);
		// Only the up, down and neutral paints are cleared. The spread and mid colours stay set.
		if (!tooltipEnabled)	
		{
			paintSource.setUpPaint(null);
			paintSource.setDownPaint(null); 
			paintSource.setNeutralPaint(null);
		}
		
		ChartRenderer renderer = new HighLowRenderer(manager,
				paintSource, colors);
		renderer.setSeriesPaint(0, colors.resolve(theme.getPrimaryColor()));
		return renderer;
	}

	/**
	 * Creates a tooltip renderer; the flag is set unless the data set is
	 * time based with bars of 300 or more.
	 */
	public static TooltipRenderer createTooltipRenderer(AttachedEntry plot,
			TooltipManager tooltip, ChartColorMgr theme, DataSet dateSet) 
	{
		// A 60 s bar gives true and a 300 s bar gives false. A data set that is not time based
		// always gives true.
		boolean hasData = dateSet.isTimeBased();
		boolean isScaled;
		if (hasData)
		{
			isScaled = false;
			if (dateSet.getBarSizeSeconds() < 300)
				isScaled = true;
		}
		else
			isScaled = true;
		return new TooltipRenderer(plot, tooltip, isScaled, dateSet, theme);
	}
	
	public static ChartRenderer createDualSeriesRenderer(AttachedEntry plot, ChartColorMgr theme, ColorResolver colors, DataSet dateSet)	
	{
		// Uses the plot's own tooltip manager. Series 0 takes the primary theme colour and series
		// 1 the secondary.
		ChartRenderer renderer = createTooltipRenderer(plot, plot.getTooltip(), theme, dateSet);
		renderer.setSeriesPaint(0, colors.resolve(theme.getPrimaryColor()));
		renderer.setSeriesPaint(1, colors.resolve(theme.getSecondaryColor()));
		return renderer; 
	}

	/**
	 * Builds the paint set from the theme colours.
	 */
	private static PaintSet createPaintSet(ChartColorMgr theme,
			ColorResolver colors)
	{
		Color positiveColor = colors.resolve(theme.getUpColor());
		Color negativeColor = colors.resolve(theme.getDownColor());
		Color neutralColor  = colors.resolve(theme.getNeutralColor());
		Color spreadUp      = colors.resolve(theme.getSpreadUpColor());
		Color spreadDown    = colors.resolve(theme.getSpreadDownColor());
		Color midColor      = colors.resolve(theme.getMidColor());
		return new PaintSet(positiveColor, negativeColor, neutralColor, spreadUp, spreadDown, midColor);
	}
}
