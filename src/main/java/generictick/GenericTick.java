package generictick;

import rallero.Contract;

/**
 * A generic tick type that market data can be requested for, like a contract.
 */
public interface GenericTick extends Contract
{
}
