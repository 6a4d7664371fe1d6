/*
 * Names each account summary value twice: getKey gives the key the back-end sends it under and the
 * summary map is filled by, getText the label windows show. AccountFields groups most of these
 * constants, but ACCOUNT_TYPE sits in none of its groups.
 */
package jaccount;

/**
 * A summary value of an account, by the key the back-end sends it under.
 */
public enum AccountField
{
	NET_LIQUIDATION("NetLiquidation", "Net liquidation"),
	TOTAL_CASH("TotalCashValue", "Total cash"),
	GROSS_POSITION_VALUE("GrossPositionValue", "Gross position value"),
	INIT_MARGIN("InitMarginReq", "Initial margin"),
	MAINT_MARGIN("MaintMarginReq", "Maintenance margin"),
	AVAILABLE_FUNDS("AvailableFunds", "Available funds"),
	EXCESS_LIQUIDITY("ExcessLiquidity", "Excess liquidity"),
	BUYING_POWER("BuyingPower", "Buying power"),
	ACCOUNT_TYPE("AccountType", "Account type");

	private final String m_key;
	private final String m_text;

	AccountField(String key, String text)
	{
		m_key= key;
		m_text= text;
	}

	public String getKey()
	{
		return m_key;
	}

	public String getText()
	{
		return m_text;
	}
}
