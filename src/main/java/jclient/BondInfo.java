package jclient;

/**
 * The bond fields of a contract's details.
 */
public class BondInfo
{
	private final double m_amountOutstanding;

	public BondInfo(double amountOutstanding)
	{
		m_amountOutstanding= amountOutstanding;
	}

	/** The face value of the issue that is still outstanding. */
	public double getAmountOutstanding()
	{
		return m_amountOutstanding;
	}
}
