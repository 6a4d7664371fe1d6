package jibtypes;

import jfix.SecType;

/**
 * The asset class of a contract; K holds the combinations of several legs.
 */
public enum AssetClass
{
	STK, FUT, OPT, CASH, K, OTHER;

	public static AssetClass of(SecType secType)
	{
		switch(secType)
		{
			case STK:
				return STK;
			case FUT:
				return FUT;
			case OPT:
				return OPT;
			case CASH:
				return CASH;
			case EFP:
				return K;
			default:
				return OTHER;
		}
	}

	/** Orders of the class can carry attached (bracket) orders. */
	public boolean allowsAttached()
	{
		return this != K && this != OTHER;
	}
}
