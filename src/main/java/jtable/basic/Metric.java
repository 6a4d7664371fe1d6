/*
 * A named metric whose min and max bounds are kept as strings. They are parsed lazily into cached
 * doubles, and Double.MAX_VALUE marks a bound that is missing or unparseable. The scaling,
 * distance and span helpers work against a range type: RATIO has neutral value 1 and all others 0,
 * and PCT divides bounds by 100.
 */
package jtable.basic;

import java.util.HashMap;
import java.util.Map;

import jutils.Logger;

import jxmlable.DontObfuscate;

public class Metric implements DontObfuscate
{
	/**
	 * @return Returns the m_code.
	 */
	public String getCode()
	{
		return m_code;
	}
	/**
	 * @return Returns the m_max.
	 */
	public String getMax()
	{
		return m_max;
	}

	/**
	 * @return Returns the m_min.
	 */
	public String getMin()
	{
		return m_min;
	}
	/**
	 * @param _code The m_code to set.
	 */
	public void setCode(String _code)
	{
		m_code = _code;
	}
	/**
	 * @param _max The m_max to set.
	 */
	public void setMax(String _max)
	{
		m_max = _max;
	}
	/**
	 * @param _min The m_min to set.
	 */
	public void setMin(String _min)
	{
		m_min = _min;
	}
	
	public double parsedMax()
	{
		if( Double.isNaN( maxCache))
			maxCache = parse( m_max);
			
		return maxCache;
	}
	/**
	 * NaN means not parsed yet; a MAX_VALUE result is cached like any other.
	 */
	private transient double maxCache = Double.NaN;
	public double parsedMin()
	{
		if( Double.isNaN( minCache))
			minCache = parse( m_min);

		return minCache;
	}
	private transient double minCache = Double.NaN;
	
	public double scaledMin( IRowsMetrics.MetricRange _type)
	{
		// The MAX_VALUE marker is returned unscaled, so PCT does not turn a missing bound into an
		// ordinary number.
		if ( parsedMin() == Double.MAX_VALUE)
			return parsedMin();
		
		if( IRowsMetrics.MetricRange.PCT == _type)
			return parsedMin() / 100d;
		else
			return parsedMin();		
	}
	
	public double scaledMax( IRowsMetrics.MetricRange _type)
	{
		if ( parsedMax() == Double.MAX_VALUE)
			return parsedMax();
		
		if( IRowsMetrics.MetricRange.PCT == _type)
			return parsedMax() / 100d;
		else
			return parsedMax();		
	}	

	/**
	 * When the bounds straddle the neutral value, the result is the distance of _val from neutral.
	 * Otherwise, for non-RATIO with min 2, max 10 and _val 6, it is |6 - 2| = 4. RATIO then
	 * subtracts that from |scaledMax|.
	 */
	public double distance( IRowsMetrics.MetricRange _type, double _val)
	{
		// min and max lie on different sides of the neutral value
		if( parsedMin() > neutral( _type) != (parsedMax() > neutral( _type)))
		{
			if( _type == IRowsMetrics.MetricRange.RATIO)
				return Math.abs( 1d - _val);
			else
				return Math.abs( _val);
		}
		
		_val = Math.abs( Math.abs( _val) - Math.min( Math.abs( scaledMin( _type)), Math.abs( scaledMax( _type))));

		if( _type == IRowsMetrics.MetricRange.RATIO)
			return Math.abs( Math.abs( scaledMax( _type)) - _val);
		else
			return Math.abs( _val);
	}

	/**
	 * Computed once per range type and kept in rangeCache; an invalid metric caches MAX_VALUE.
	 */
	public double cachedSpan( IRowsMetrics.MetricRange _type)
	{
		Double t = 
			(Double)rangeCache.get( _type);
			
		if( t == null)
		{
			t = new Double( span( _type));
			rangeCache.put( _type, t);
		}

		return t.doubleValue();
	}

	public double neutral( IRowsMetrics.MetricRange range)
	{
		return range == IRowsMetrics.MetricRange.RATIO ? 1d : 0d;
	}

	/**
	 * Uses signum, so a bound exactly at the neutral value gives 0 and counts as a different side
	 * from one on either side.
	 */
	public boolean crossesNeutral(IRowsMetrics.MetricRange range)
	{
		if (range == IRowsMetrics.MetricRange.RATIO)
			return Math.signum(1.0 - parsedMax()) != Math
					.signum(1.0 - parsedMin());
		return Math.signum(parsedMax()) != Math
				.signum(parsedMin());
	}

	/**
	 * Measures bounds as distances from neutral. PCT with min 20 and max 50 gives 0.5 - 0.2 = 0.3,
	 * while min -20 and max 50 have different signs and give 0.5. RATIO with min 0.8 and max 1.5
	 * straddles 1 and gives max(0.5, 0.2) = 0.5.
	 */
	private double span(final IRowsMetrics.MetricRange _type)
	{
		if ( !isValid())
			return Double.MAX_VALUE;
		  
		if(IRowsMetrics.MetricRange.RATIO == _type)
		{
			double amax = Math.abs( 1 - parsedMax());
			double amin = Math.abs( 1 - parsedMin());

			if( Math.signum( 1 - parsedMax()) != Math.signum( 1 - parsedMin()))
				return Math.max( amax, amin);

			return Math.max( amax, amin) - Math.min( amax, amin);
		}
		if(IRowsMetrics.MetricRange.PCT == _type)
		{
			double amax = Math.abs( parsedMax()) / 100d;
			double amin = Math.abs( parsedMin()) / 100d;
						
			return Math.max( amax, amin) - 
			( ( Math.signum( parsedMax()) != Math.signum( parsedMin())) ? 0 :
				Math.min( amin, amax));
		}				


		double amax = Math.abs( parsedMax());
		double amin = Math.abs( parsedMin());
					
		return Math.max( amax, amin) - 
		    ( (Math.signum( parsedMax()) != Math.signum( parsedMin())) ? 0 :
			Math.min( amax, amin));
	}


	/**
	 * Invalid when either bound carries the MAX_VALUE marker or both bounds are equal.
	 */
	public boolean isValid()
	{
		if ( parsedMax() == Double.MAX_VALUE || parsedMin() == Double.MAX_VALUE)
			return false;
		  
		return	parsedMax() != parsedMin();
	}

	/**
	 * A null string yields MAX_VALUE silently; an unparseable one logs a warning naming the code
	 * first.
	 */
	private double parse( String _val)
	{
		if ( _val == null)
			return Double.MAX_VALUE;

		try
		{
			return	Double.parseDouble( _val);
		}
		catch ( NumberFormatException err)
		{
			Logger.warning( "failed to parse double value for the metric code=" + m_code);
			return Double.MAX_VALUE;
		}        
	}
	
	private String m_code, m_max, m_min;

	/**
	 * Keyed by MetricRange and filled by cachedSpan.
	 */
	private transient Map rangeCache = new HashMap();
}
