package rallero;

/**
 * A contract that market data can be requested for.
 */
public interface Contract
{
}
