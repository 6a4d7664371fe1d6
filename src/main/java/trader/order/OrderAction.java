package trader.order;

/**
 * What a submission does with the order at the back-end.
 */
public enum OrderAction
{
	TRANSMIT
}
