package optionmodel.order;

/**
 * The underlying of a contract, by its id; EMPTY when the contract has no underlying of interest.
 */
public class UnderlyingRef
{
	public static final UnderlyingRef EMPTY= new UnderlyingRef(0);

	private final int m_conid;

	public UnderlyingRef(int conid)
	{
		m_conid= conid;
	}

	@Override
	public String toString()
	{
		return "underlying(" + m_conid + ")";
	}
}
