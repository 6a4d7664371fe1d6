package jaccount;

/**
 * The account summary values by their group.
 */
public class AccountFields
{
	public static final AccountField[] BALANCES= { AccountField.NET_LIQUIDATION, AccountField.TOTAL_CASH, AccountField.GROSS_POSITION_VALUE };
	public static final AccountField[] MARGIN_REQUIREMENTS= { AccountField.INIT_MARGIN, AccountField.MAINT_MARGIN };
	public static final AccountField[] AVAILABLE_FOR_TRADING= { AccountField.AVAILABLE_FUNDS, AccountField.EXCESS_LIQUIDITY };
	/** Values available for trading that have no field of their own. */
	public static final String[] AVAILABLE_FOR_TRADING_NAMES= { "BuyingPower" };
}
