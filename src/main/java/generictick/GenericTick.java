package generictick;

import rallero.Contract;

/**
 * A generic tick type that market data can be requested for, like a contract.
 */
public interface GenericTick extends Contract
{
	/** The request code (tag 264) the back-end knows the tick by. */
	int getCode();
}
