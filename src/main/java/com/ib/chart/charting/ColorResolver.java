package com.ib.chart.charting;

import java.awt.Color;

import cybezo.settings.ChartColor;

/**
 * Turns the colours of a chart's scheme into the colours drawn, on screen or on paper.
 */
public interface ColorResolver
{
	Color resolve(ChartColor color);
}
