package belvalio.chart;

/**
 * Reads the values of an array one after the other.
 */
public class DoubleArrayCursor
{
	private final double[] values;
	private int position;

	public DoubleArrayCursor(double[] values)
	{
		this.values = values;
	}

	public double next()
	{
		return values[position++];
	}
}
