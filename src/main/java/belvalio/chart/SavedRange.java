/*
 * Holds a mutable lower and upper bound; offsetBy moves both by the same amount, so getLength
 * stays the same.
 */
package belvalio.chart;

/**
 * One saved domain range of a chart's zoom.
 */
public class SavedRange
{
	private double lower;
	private double upper;

	public SavedRange(double lower, double upper)
	{
		this.lower = lower;
		this.upper = upper;
	}

	public double getLower()
	{
		return lower;
	}

	public double getUpper()
	{
		return upper;
	}

	public double getLength()
	{
		return upper - lower;
	}

	public void setLower(double lower)
	{
		this.lower = lower;
	}

	public void setUpper(double upper)
	{
		this.upper = upper;
	}

	public void offsetBy(double offset)
	{
		lower += offset;
		upper += offset;
	}

	public String toString()
	{
		// Each bound is rounded to the nearest whole number, so 100.4 and 200.6 print as 100-201.
		return Math.round(lower) + "-" + Math.round(upper);
	}
}
