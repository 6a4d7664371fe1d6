package com.ib.support.indicator;

/**
 * What names an indicator: its class.
 */
public interface IndicatorInfo
{
	String getClassName();
}
