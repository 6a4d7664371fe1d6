package jibtypes;

/**
 * Whether the account may trade a contract.
 */
public enum TradingPermission
{
	ALLOWED, DENIED;

	public boolean isAllowed()
	{
		return this == ALLOWED;
	}
}
