package jsecdef;

/**
 * The answer to a contract-details request: the contracts that match it, possibly none.
 */
public class SecDefReply
{
	private final SecDefList m_secDefs;

	public SecDefReply(SecDefList secDefs)
	{
		m_secDefs= secDefs;
	}

	public SecDefList secDefs()
	{
		return m_secDefs;
	}
}
