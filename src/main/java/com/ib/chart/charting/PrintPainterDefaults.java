/*
 * Supplies print painting with itself as resolver: each scheme colour passes through unchanged
 * except the background, matched by name, which turns white; interaction is off.
 */
package com.ib.chart.charting;

import java.awt.Color;

import cybezo.settings.ChartColor;
import cybezo.settings.ChartColorMgr;

/**
 * Painting on paper: a white background, no interaction.
 */
public class PrintPainterDefaults implements ChartPainterBuilder, ColorResolver
{
	/**
	 * The class holds no state, so this one instance can serve every print.
	 */
	public static final PrintPainterDefaults DEFAULT = new PrintPainterDefaults();

	public ColorResolver getColorResolver()
	{
		return this;
	}

	public boolean isInteractive()
	{
		return false;
	}

	public Color resolve(ChartColor color)
	{
		return ChartColorMgr.BACKGROUND.equals(color.getName()) ? Color.WHITE : color.getColor();
	}
}
