package tordenex;

/**
 * Rounds a basket order's size to whole lots, never above the order's quantity.
 */
public class SizeRoundPolicy
{
	private final int m_lot;

	public SizeRoundPolicy(int lot)
	{
		m_lot= Math.max(1, lot);
	}

	/** The next whole lot at or above the size: 150 in lots of 100 gives 200, or the quantity if it is less. */
	public int roundUp(int size, int quantity)
	{
		return Math.min((size + m_lot - 1) / m_lot * m_lot, quantity);
	}

	/** The whole lots within the size: 150 in lots of 100 gives 100. */
	public int roundDown(int size, int quantity)
	{
		return Math.min(size / m_lot * m_lot, quantity);
	}
}
