package jsecdef;

/**
 * The columns of a security-definition row: a contract's expiry and strike, and the columns of the combo strategies
 * built from such rows.
 */
public enum ColumnIdEnum
{
	EXPIRY("Expiry"), STRIKE("Strike"), NEAR_EXPIRY("Near expiry"), FAR_EXPIRY("Far expiry"), COMMON_EXPIRY("Common expiry"),
	EXPIRY_SPREAD("Expiry spread"), RIGHT("Right"), SHARED_STRIKE("Shared strike"), LOW_STRIKE("Low strike"), HIGH_STRIKE("High strike"),
	STRIKE_DISTANCE("Strike distance"), DETAIL("Detail");

	private final String m_text;

	ColumnIdEnum(String text)
	{
		m_text= text;
	}

	/** The caption of the column. */
	public String text()
	{
		return m_text;
	}
}
