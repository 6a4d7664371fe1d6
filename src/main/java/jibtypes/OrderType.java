package jibtypes;

/**
 * Order types, by the code (tag 40) the back-end knows them by and their FIX type code, with the prices each one
 * carries.
 */
public enum OrderType
{
	NONE("", ' ', false, false),
	MARKET("MKT", '1', false, false),
	LIMIT("LMT", '2', true, false),
	STOP("STP", '3', false, true),
	STOP_LIMIT("STP LMT", '4', true, true),
	TRAIL("TRAIL", 'P', false, true),
	TRAIL_LIMIT("TRAIL LIMIT", 'Q', true, true),
	RELATIVE("REL", 'R', true, false),
	MARKET_IF_TOUCHED("MIT", 'J', false, true),
	PEGGED("PEG MKT", 'E', false, true),
	PEGGED_STOP("PEG STK", 'F', false, true),
	RELATIVE_STOP("REL STP", 'G', false, true);

	/** The two prices of an order. */
	public enum OrderPriceType
	{
		LIMIT_PRICE, STOP_PRICE
	}

	private final String m_code;
	private final char m_fixCode;
	private final boolean m_limitPrice;
	private final boolean m_auxPrice;

	OrderType(String code, char fixCode, boolean limitPrice, boolean auxPrice)
	{
		m_code= code;
		m_fixCode= fixCode;
		m_limitPrice= limitPrice;
		m_auxPrice= auxPrice;
	}

	/** A type whose price follows the quote: pegged and relative orders. */
	public static boolean isPegged(OrderType type)
	{
		return type == PEGGED || type == PEGGED_STOP || type == RELATIVE || type == RELATIVE_STOP;
	}

	public String getCode()
	{
		return m_code;
	}

	/** The FIX order type code (tag 40), e.g. '1' for a market order. */
	public char getFixCode()
	{
		return m_fixCode;
	}

	public boolean hasLimitPrice()
	{
		return m_limitPrice;
	}

	/** A stop, trigger, trailing or offset price. */
	public boolean hasAuxPrice()
	{
		return m_auxPrice;
	}

	/** The user sets the aux price of every type that has one. */
	public boolean isAuxPriceEditable()
	{
		return m_auxPrice;
	}

	/** The order names its own price. */
	public boolean isPriced()
	{
		return m_limitPrice;
	}

	/** The order can trade as soon as it arrives, without a trigger. */
	public boolean isMarketable()
	{
		return !m_auxPrice && this != NONE;
	}

	public boolean isMarket()
	{
		return this == MARKET;
	}

	/** A stop or stop limit: a fixed trigger price, not trailing. */
	public boolean isStop()
	{
		return this == STOP || this == STOP_LIMIT;
	}

	public boolean isTrailing()
	{
		return this == TRAIL || this == TRAIL_LIMIT;
	}

	/** The aux price is the price that, once touched, triggers the order. */
	public boolean isTouched()
	{
		return this == MARKET_IF_TOUCHED;
	}

	/** Pegged and relative types take an offset of zero. */
	public boolean allowsZeroPrice()
	{
		return this == PEGGED || this == PEGGED_STOP || this == RELATIVE_STOP;
	}

	/** The aux price of a trailing type is its trailing amount. */
	public boolean setsTrailingAmount()
	{
		return isTrailing();
	}

	/** A type the presets can set. */
	public static boolean isConfigurable(OrderType type)
	{
		return type != null && type != NONE;
	}

	@Override
	public String toString()
	{
		return m_code;
	}
}
