package com.ib.indicators.ema;

import com.ib.support.indicator.Indicator;

/**
 * The exponential moving average of a series over a period: it starts with the simple average of the
 * first period's values, then each value weighs 2 / (period + 1).
 */
public class ExponentialMovingAvgIndicator implements Indicator
{
	private final double[] m_values;
	private final int m_period;
	private double[] m_averages;

	public ExponentialMovingAvgIndicator(double[] values, int period)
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
		if(m_averages == null)
			m_averages= compute();
		return m_averages[index];
	}

	private double[] compute()
	{
		double[] averages= new double[m_values.length];
		double weight= 2.0 / (m_period + 1);
		double sum= 0;
		for(int i= 0; i < m_values.length; i++)
		{
			if(i < m_period - 1)
			{
				sum+= m_values[i];
				averages[i]= Double.NaN;
			}
			else if(i == m_period - 1)
				averages[i]= (sum + m_values[i]) / m_period;
			else
				averages[i]= averages[i - 1] + weight * (m_values[i] - averages[i - 1]);
		}
		return averages;
	}
}
