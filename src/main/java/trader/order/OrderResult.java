package trader.order;

/**
 * How the processing of an order ended: sent to the back-end, or cancelled on the way.
 */
public enum OrderResult
{
	SENT, CANCELLED
}
