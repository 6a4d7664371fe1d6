/*
 * Fills one shared descriptor list, once when the class loads, with the two moving-average
 * indicators the charts offer.
 */
package com.ib.indicators;

import com.ib.indicators.ema.ExponentialMovingAvgIndicator;
import com.ib.indicators.sma.SimpleMovingAvgIndicator;

import solleza.indicator.ArIndicatorDescriptor;
import solleza.indicator.IndicatorDescriptor;

/**
 * The indicators the charts offer.
 */
public class IndicatorLibrary
{
	public static final ArIndicatorDescriptor DESCRIPTORS= new ArIndicatorDescriptor();

	static
	{
		// Each entry gives the class name, a label, a period parameter defaulting to 20, and the
		// constructor that builds the indicator.
		DESCRIPTORS.add(new IndicatorDescriptor(ExponentialMovingAvgIndicator.class.getName(), "EMA", "period", 20, ExponentialMovingAvgIndicator::new));
		DESCRIPTORS.add(new IndicatorDescriptor(SimpleMovingAvgIndicator.class.getName(), "SMA", "period", 20, SimpleMovingAvgIndicator::new));
	}
}
