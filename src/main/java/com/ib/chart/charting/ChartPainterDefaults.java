package com.ib.chart.charting;

import java.awt.Color;

import cybezo.settings.ChartColor;

/**
 * Painting on screen: the scheme's own colours, with mouse interaction.
 */
public class ChartPainterDefaults implements ChartPainterBuilder, ColorResolver
{
	public static final ChartPainterDefaults DEFAULT = new ChartPainterDefaults();

	public ColorResolver getColorResolver()
	{
		return this;
	}

	public boolean isInteractive()
	{
		return true;
	}

	public Color resolve(ChartColor color)
	{
		return color.getColor();
	}
}
