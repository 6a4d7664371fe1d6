package trader.order;

/**
 * A handler that takes its turn by priority (settings key order.priority).
 */
public interface PrioritizedHandler
{
	int getPriority();
}
