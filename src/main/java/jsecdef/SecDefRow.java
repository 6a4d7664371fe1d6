package jsecdef;

import jclient.ValueHandle;

import jfix.SecType;

/**
 * One contract of an underlying's security definitions, as the combo strategies read it: its expiry, strike, right
 * and description.
 */
public class SecDefRow
{
	/** The right code of a row without a right, such as a future's. */
	public static final char NO_RIGHT= '2';

	private final ValueHandle m_contract;

	public SecDefRow(ValueHandle contract)
	{
		m_contract= contract;
	}

	public ValueHandle getContract()
	{
		return m_contract;
	}

	public SecType getSecType()
	{
		return m_contract.getSecType();
	}

	/** P, C, or NO_RIGHT. */
	public char getRightCode()
	{
		return m_contract.getRight() == null ? NO_RIGHT : m_contract.getRight().getCode();
	}

	/** The contract's description, such as "IBM 202612 240 C". */
	public String getDetail()
	{
		StringBuilder text= new StringBuilder(m_contract.getSymbol());
		if(m_contract.getExpiry() != null)
			text.append(' ').append(m_contract.getExpiry());
		if(m_contract.getRight() != null)
			text.append(' ').append(m_contract.getStrike()).append(' ').append(m_contract.getRight().getCode());
		return text.toString();
	}

	/**
	 * The row's value for the column: the expiry (yyyyMM) for the expiry columns, the strike for the strike columns (as
	 * a rate, 100 less the strike, when asked), the right, the detail; null for the columns of leg pairs and for a value
	 * the contract lacks.
	 */
	public Object getRawValue(ColumnIdEnum id, boolean isRate)
	{
		switch(id)
		{
			case EXPIRY:
			case NEAR_EXPIRY:
			case FAR_EXPIRY:
			case COMMON_EXPIRY:
				return m_contract.getExpiry();
			case STRIKE:
			case SHARED_STRIKE:
			case LOW_STRIKE:
			case HIGH_STRIKE:
				if(m_contract.getRight() == null)
					return null;
				return Double.valueOf(isRate ? 100 - m_contract.getStrike() : m_contract.getStrike());
			case RIGHT:
				return m_contract.getRight();
			case DETAIL:
				return getDetail();
			default:
				return null;
		}
	}

	/** The row's value for the column as text; null where it has none. */
	public String getDisplayValue(ColumnIdEnum id, boolean isRate)
	{
		Object value= getRawValue(id, isRate);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString()
	{
		return getDetail();
	}
}
