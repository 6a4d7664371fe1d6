package jfix;

/**
 * The types of the accounts orders are placed for: an advisor's master account, the advisor's client accounts, or an
 * individual's account; and the checks that depend on them.
 */
public class AccountCheck
{
	public static final String MASTER= "MASTER";
	public static final String CLIENT= "CLIENT";
	public static final String INDIVIDUAL= "INDIVIDUAL";

	/** An advisor's logins; their client accounts are institutional. */
	public static final String INSTITUTIONAL= "INSTITUTIONAL";
	public static final String RETAIL= "RETAIL";

	/** A master account only allocates: orders are not placed for it directly. */
	public static boolean isRestricted(String accountId, String accountType)
	{
		return accountId == null || MASTER.equals(accountType);
	}
}
