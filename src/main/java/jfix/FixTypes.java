package jfix;

/**
 * What the security types mean for an order.
 */
public class FixTypes
{
	/** Currency pairs trade in lots of the contract's size. */
	public static boolean usesContractSize(SecType type)
	{
		return type == SecType.CASH;
	}
}
