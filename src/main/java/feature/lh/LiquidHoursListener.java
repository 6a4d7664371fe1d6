package feature.lh;

/**
 * Receives the liquid hours of a contract, or hears that there are none.
 */
public interface LiquidHoursListener
{
	void onLiquidHours(BinaryExpr liquidHours);

	void onLiquidHoursUnavailable();
}
