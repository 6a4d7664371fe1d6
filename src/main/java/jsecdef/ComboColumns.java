/*
 * Gives the combo strategy columns constants of their own, each the same ColumnIdEnum value. The
 * row columns EXPIRY and STRIKE stay out of this set. The class holds no state.
 */
package jsecdef;

/**
 * The columns the combo strategies show, each with the value of its contracts' rows.
 */
public final class ComboColumns
{
	public static final ColumnIdEnum NEAR_EXPIRY= ColumnIdEnum.NEAR_EXPIRY;
	public static final ColumnIdEnum FAR_EXPIRY= ColumnIdEnum.FAR_EXPIRY;
	public static final ColumnIdEnum COMMON_EXPIRY= ColumnIdEnum.COMMON_EXPIRY;
	public static final ColumnIdEnum EXPIRY_SPREAD= ColumnIdEnum.EXPIRY_SPREAD;
	public static final ColumnIdEnum RIGHT= ColumnIdEnum.RIGHT;
	public static final ColumnIdEnum SHARED_STRIKE= ColumnIdEnum.SHARED_STRIKE;
	public static final ColumnIdEnum LOW_STRIKE= ColumnIdEnum.LOW_STRIKE;
	public static final ColumnIdEnum HIGH_STRIKE= ColumnIdEnum.HIGH_STRIKE;
	public static final ColumnIdEnum STRIKE_DISTANCE= ColumnIdEnum.STRIKE_DISTANCE;
	public static final ColumnIdEnum DETAIL= ColumnIdEnum.DETAIL;

	/**
	 * The private constructor keeps the class from being instantiated, so only its constants are
	 * used.
	 */
	private ComboColumns()
	{
	}
}
