package com.ib.chart.trader;

/**
 * Trading from a chart; a chart panel that offers it supplies one.
 */
public interface ChartTrader
{
}
