package jccp;

/**
 * A price kept as its offset from a reference price, so it follows when the reference moves.
 */
public class RelativePrice
{
	private final double m_offset;

	private RelativePrice(double offset)
	{
		m_offset= offset;
	}

	/** The price given as its distance from the reference. */
	public static RelativePrice of(double price, double reference)
	{
		return new RelativePrice(price - reference);
	}

	/** The price against the given reference. */
	public double resolve(double reference)
	{
		return reference + m_offset;
	}
}
