package scanner.permission;

/**
 * What a permission covers: market data, or trading.
 */
public enum PermissionScope
{
	MARKET_DATA,
	TRADING
}
