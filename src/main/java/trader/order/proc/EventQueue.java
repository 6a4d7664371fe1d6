package trader.order.proc;

/**
 * Dispatches order creation events to listeners registered per transaction id.
 */
public interface EventQueue
{
    /**
     * Marks a caller without a transaction id; OrderSubmitter.validate then uses getCount()
     * instead.
     */
    public static final int NO_ID = -1;

    int getCount();
	
    void addListener( int txId, EventListener listener );
	
    void post( OrderCreationEvent event );
}
