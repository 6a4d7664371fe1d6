package jibtypes;

/**
 * An order size and the step it must be made of.
 */
public class Quantity
{
	private final double m_value;
	private final double m_step;

	public Quantity(double value, double step)
	{
		m_value= value;
		m_step= step;
	}

	/** Above zero and a whole number of steps. */
	public boolean isValid()
	{
		if(m_value <= 0)
			return false;
		if(m_step <= 0)
			return true;
		double steps= m_value / m_step;
		return Math.abs(steps - Math.rint(steps)) < 1e-9;
	}
}
