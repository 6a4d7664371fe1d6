/*
 * Holds a Fibonacci level as a percentage ratio between two baseline prices and converts between
 * that ratio and a price.
 */
package belvalio.chart;

import jutils.Logger;

import jxmlable.DontObfuscate;

public class FibonacciData implements DontObfuscate {
	private double m_baseline0;
	private double m_baseline100;
	
	private double m_ratio;
	
	public double getRatio() {
		return m_ratio;
	}
	
	public void setBaseline100( double baseline100 ) {
		m_baseline100 = baseline100;
	}
	
	public void setRatio( double ratio ) {
		this.m_ratio = ratio;
	}
	
	public FibonacciData() {
		
	}

	public FibonacciData( double b0, double b100, double ratio ) {
		m_baseline0 = b0;
		m_baseline100 = b100;
		m_ratio = ratio;
	}

	public FibonacciData( FibonacciData fibData ) {
		this ( fibData.m_baseline0, fibData.m_baseline100, fibData.m_ratio );
	}

	/**
	 * The ratio is in percent: baselines 100 and 200 with ratio 61.8 give 100 + 100 * 61.8 / 100 =
	 * 161.8.
	 */
	public double getLevelPrice() {
		final double diff = m_baseline100 - m_baseline0;
		
		return m_baseline0 + ( diff * m_ratio / 100 );
	}

	public void setPrice( double price ) {
		// Inverse of getLevelPrice, passed through Logger.round with 1: a price of 150 between 100
		// and 200 gives 50. Equal baselines divide by zero, giving an infinite or NaN ratio.
		m_ratio = Logger.round( 100 * (price - m_baseline0) / (m_baseline100 - m_baseline0), 1 );
	}

	public String formatRatio( String formattedPrice ) {
		return String.valueOf ( m_ratio ) + "% (" + formattedPrice + ")";
	}

	@Override
	public boolean equals( final Object obj ) {
		if ( obj == this )
			return true;
		
		if ( !(obj instanceof FibonacciData) )
			return false;
		
		FibonacciData other = (FibonacciData)obj;
		// Compares with ==, so an instance with a NaN field equals only itself.
		return m_baseline0 == other.m_baseline0 
			&& m_baseline100 == other.m_baseline100
			&& m_ratio == other.m_ratio;
	}
	
}
