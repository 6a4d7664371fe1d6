package jclient;

/**
 * Where a reply comes from: the id of the request it answers.
 */
public class ReplyInfo
{
	private final String m_requestId;

	public ReplyInfo(String requestId)
	{
		m_requestId= requestId;
	}

	@Override
	public String toString()
	{
		return "request " + m_requestId;
	}
}
