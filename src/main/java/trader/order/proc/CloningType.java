package trader.order.proc;

/**
 * The ways an order is cloned into a new one.
 */
public enum CloningType
{
    SIDE_REVERSAL
}
