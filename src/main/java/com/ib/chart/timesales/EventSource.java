package com.ib.chart.timesales;

/**
 * Where a market event of the time and sales stream comes from.
 */
public enum EventSource {
}
