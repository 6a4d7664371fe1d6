/*
 * Contract for receiving order creation events, with an enabled flag.
 */
package trader.order.proc;

public interface EventListener
{
    boolean isEnabled();
    
    void onEvent( OrderCreationEvent event );
}
