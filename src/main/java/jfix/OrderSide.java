package jfix;

/**
 * The side of an order, with its FIX code.
 */
public enum OrderSide
{
	NONE(' '), BUY(FixSides.BUY), SELL(FixSides.SELL);

	private final char m_code;

	OrderSide(char code)
	{
		m_code= code;
	}

	public char getCode()
	{
		return m_code;
	}

	public static OrderSide fromCode(char code)
	{
		for(OrderSide side : values())
		{
			if(side.m_code == code)
				return side;
		}
		return NONE;
	}
}
