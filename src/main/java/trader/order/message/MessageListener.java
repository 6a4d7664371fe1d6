package trader.order.message;

/**
 * Hears the changes of an order's message stack.
 */
public interface MessageListener
{
	void onStackChanged(StackEvent event);
}
