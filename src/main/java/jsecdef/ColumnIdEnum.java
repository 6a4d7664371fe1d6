package jsecdef;

/**
 * The columns of a security-definition row: a contract's expiry and strike, and the columns of the combo strategies
 * built from such rows.
 */
public enum ColumnIdEnum
{
	EXPIRY, STRIKE, NEAR_EXPIRY, FAR_EXPIRY, COMMON_EXPIRY, EXPIRY_SPREAD, RIGHT, SHARED_STRIKE, LOW_STRIKE, HIGH_STRIKE,
	STRIKE_DISTANCE, DETAIL
}
