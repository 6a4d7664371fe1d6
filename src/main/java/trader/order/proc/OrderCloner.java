package trader.order.proc;

import jclient.ValueHolder;

/**
 * Makes a new order out of a copy of an existing one.
 */
public interface OrderCloner
{
    CloningType getCloningType();

    /** Registers with the order manager, which hands over the copy. */
    void subscribe();

    boolean accepts( ValueHolder value, ValueHolder referenceValue );

    void onError( String reason );

    void initReversal( ValueHolder copy );
}
