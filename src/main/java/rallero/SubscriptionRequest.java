package rallero;

/**
 * A market-data subscription a chart's data source asks for.
 */
public interface SubscriptionRequest
{
}
