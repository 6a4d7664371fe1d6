package jfix;

/**
 * Tells the back-end that the bulletin with the id has been shown (35=B, 1472=id).
 */
public class NewsUpdate extends Message
{
	private final int m_id;

	public NewsUpdate(int id)
	{
		super('B');
		m_id= id;
	}

	@Override
	public void encode(StringBuffer params)
	{
		appendTag(params, 1472, m_id);
	}
}
