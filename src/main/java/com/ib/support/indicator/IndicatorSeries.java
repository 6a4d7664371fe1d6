package com.ib.support.indicator;

/**
 * One line that an indicator draws.
 */
public interface IndicatorSeries
{
}
