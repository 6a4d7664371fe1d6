package com.ib.indicators.sma;

import com.ib.support.indicator.Indicator;

/**
 * The simple moving average of a series: the mean of the last period's values.
 */
public class SimpleMovingAvgIndicator implements Indicator
{
	private final double[] m_values;
	private final int m_period;

	public SimpleMovingAvgIndicator(double[] values, int period)
	{
		m_values= values;
		m_period= period;
	}

	public boolean isReady()
	{
		return m_values.length >= m_period;
	}

	/** NaN before the first full period. */
	public double getValue(int index)
	{
		if(index < m_period - 1)
			return Double.NaN;
		double sum= 0;
		for(int i= index - m_period + 1; i <= index; i++)
			sum+= m_values[i];
		return sum / m_period;
	}
}
